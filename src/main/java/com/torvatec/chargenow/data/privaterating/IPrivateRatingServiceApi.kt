package com.torvatec.chargenow.data.privaterating

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit calls for one user's pool ratings. Every call sends the gateway subscription key, an
 * access token and an ID token as headers. addRating returns the whole Response, so callers can
 * read the HTTP status and a possibly null body. updateRating yields only the decoded body and
 * errors on a non-2xx status. deleteRating is a Completable, so any response body is ignored. The
 * add path keeps its trailing slash, and Retrofit sends it as written. Only getAllRatings and
 * deleteRating set a Content-Type header; the POST and PUT bodies take theirs from the body
 * converter.
 */
interface IPrivateRatingServiceApi {

    /**
     * Get all ratings for a user of an OEM
     *
     * @param subscriptionKey   The API management subscription key for accessing the API gateway
     * @param authorization     An access token for the user.
     * @param idToken           An ID token for the user.
     * @param oemName           The name of the OEM.
     * @param userId            The identifier for an OEM's user.
     *
     * @return ratings for the given user
     */
    @Headers("Content-Type: application/json")
    @GET("oems/{oem}/users/{user}/ratings")
    fun getAllRatings(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("oem") oemName: String,
        @Path("user") userId: String
    ): Single<List<PoolRatingDto>>

    /**
     * Add a rating for a user to a pool
     *
     * @param subscriptionKey   The API management subscription key for accessing the API gateway
     * @param authorization     An access token for the user.
     * @param idToken           An ID token for the user.
     * @param dcsPoolId         The identifier of the pool.
     * @param rating            Rating for a pool.
     *
     * @return the response containing the created rating.
     */
    @POST("pools/{dcs_pool_id}/ratings/")
    fun addRating(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("dcs_pool_id") dcsPoolId: String,

        @Body rating: PostRatingDto
    ): Single<Response<PoolRatingDto>>

    /**
     * Update a rating for a user to a pool
     *
     * @param subscriptionKey   The API management subscription key for accessing the API gateway
     * @param authorization     An access token for the user.
     * @param idToken           An ID token for the user.
     * @param dcsPoolId         The identifier of the pool.
     * @param ratingId          The identifier for a rating.
     * @param rating            Rating for a pool.
     *
     * @return the updated rating.
     */
    @PUT("pools/{dcs_pool_id}/ratings/{rating_id}")
    fun updateRating(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("dcs_pool_id") dcsPoolId: String,
        @Path("rating_id") ratingId: String,

        @Body rating:PostRatingDto
    ): Single<PoolRatingDto>

    /**
     * Delete a given rating.
     *
     * @param subscriptionKey   The API management subscription key for accessing the API gateway
     * @param authorization     An access token for the user.
     * @param idToken           An ID token for the user.
     * @param dcsPoolId         The identifier of the pool.
     * @param ratingId          The identifier for a rating.
     *
     * @return Delete action of a given rating
     */
    @Headers("Content-Type: application/json")
    @DELETE("pools/{dcs_pool_id}/ratings/{rating_id}")
    fun deleteRating(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("dcs_pool_id") dcsPoolId: String,
        @Path("rating_id") ratingId: String
    ) : Completable
}
