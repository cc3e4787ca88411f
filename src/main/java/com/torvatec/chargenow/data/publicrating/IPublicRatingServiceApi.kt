package com.torvatec.chargenow.data.publicrating

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Unlike the private rating API, this call sends no ID token, only the subscription key and access
 * token, and it addresses the pool rather than a user.
 */
interface IPublicRatingServiceApi {

    /**
     * Retrieve the average rating for the given pool.
     *
     * @param subscriptionKey   The API management subscription key for accessing the API gateway
     * @param authorization     An access token for the user.
     * @param dcsPoolId       The identifier of the pool.
     *
     * @return the average rating of the pool.
     */
    @Headers("Content-Type: application/json")
    @GET("pools/{dcs_pool_id}/ratings/average")
    fun getAverage(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Path("dcs_pool_id") dcsPoolId: String
    ): Single<AveragePoolRatingDto>
}
