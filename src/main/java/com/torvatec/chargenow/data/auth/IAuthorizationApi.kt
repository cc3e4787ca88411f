/*
 * Declares the Retrofit call that posts client credentials to obtain an AuthorizationState.
 */
package com.torvatec.chargenow.data.auth

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Retrofit interface for fetching an authorization token. */
interface IAuthorizationApi {
    /**
     * The path is relative to the base URL. Returning Response lets the Single emit non-2xx
     * replies rather than fail on them.
     */
    @POST("token")
    @FormUrlEncoded
    fun getAuthToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("resource") resource: String,
    ): Single<Response<AuthorizationState>>
}
