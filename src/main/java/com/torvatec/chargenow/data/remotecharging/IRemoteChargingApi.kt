/*
 * Retrofit endpoints for starting, polling and stopping remote charging on a contract. Each call
 * sends the gateway subscription key, access token and ID token as headers. The start reply can
 * carry a dcsSessionId, the value that status and stop take as a path segment.
 */
package com.torvatec.chargenow.data.remotecharging

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface IRemoteChargingApi {

    /**
     * Returns the Retrofit Response rather than the bare body, so non-2xx replies arrive as values
     * and the caller must check the status code and error body.
     */
    @Headers("Content-Type: application/json")
    @POST("contracts/{evcoId}/charging-authentications")
    fun remoteChargingStart(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("evcoId") evcoId: String,
        @Body request: RemoteChargingRequest
    ): Single<Response<RemoteChargingResponse>>

    @Headers("Content-Type: application/json")
    @GET("contracts/{evcoId}/charging-authentications/{dcsSessionId}/status")
    fun remoteChargingStatus(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("evcoId") evcoId: String,
        @Path("dcsSessionId") sessionId: String
    ): Single<Response<RemoteChargingResponse>>

    @Headers("Content-Type: application/json")
    @HTTP(method = "DELETE", path = "contracts/{evcoId}/charging-authentications/{dcsSessionId}", hasBody = true)
    fun remoteChargingStop(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Header("id-token") idToken: String,
        @Path("evcoId") evcoId: String,
        @Path("dcsSessionId") sessionId: String,
        @Body request: RemoteChargingRequest
    ): Single<Response<RemoteChargingResponse>>

}
