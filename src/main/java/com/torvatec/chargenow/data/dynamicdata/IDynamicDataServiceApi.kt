/*
 * Retrofit declaration of the status query: each call POSTs a list of ids with subscription key
 * and authorization headers, and the RxJava Single emits one parsed response or an error.
 */
package com.torvatec.chargenow.data.dynamicdata

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface IDynamicDataServiceApi {
    @Headers("Accept: application/json")
    @POST("charge-points/query")
    fun getChargePointById(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Body request: ChargePointsStatusRequest
    ): Single<ChargePointsStatusResponse>
}
