/*
 * Retrofit GET of one company code record, sent with only the subscription key and Authorization
 * headers and no id token.
 */
package com.torvatec.chargenow.data.openinformer

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * @see IPrivateOpenInformerApi
 */
interface IPublicOpenInformerApi {
    /**
     * The Response wrapper means a non-2xx status still emits, so callers must check isSuccessful.
     */
    @Suppress("GDAMethodName")
    @GET("companycodes/{companyCodeId}")
    fun fetchHotlineNumber(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                           @Header("Authorization") authorization: String,
                           @Path("companyCodeId") companyCodeId: String): Single<Response<CompanyCodeDto>>
}
