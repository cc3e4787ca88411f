/*
 * Retrofit declarations for customer, contract, card, promo code, tariff, invoice and charging
 * transaction calls, each returning an RxJava Single. Paths are keyed either by an oem id or by a
 * company code id, plus user, contract, tariff or invoice ids, and Retrofit percent-encodes each
 * path value. Calls typed with a plain DTO emit an error on a non-2xx status. Calls wrapped in
 * Response emit every status and leave the check to the caller. The three streaming downloads hand
 * back a ResponseBody that the caller must read and close.
 */
package com.torvatec.chargenow.data.openinformer

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * OpenInformer calls that send a subscription key, an authorization header and an id token.
 */
@Suppress("GDAObjectPropertyName")
interface IPrivateOpenInformerApi {
    /**
     * Reads one customer by oem id and user id; a non-2xx status arrives as an error.
     */
    @GET("oems/{oemId}/customers/{userId}")
    fun fetchCustomer(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                      @Header("Authorization") authorization: String,
                      @Header("id-token") idToken: String,
                      @Path("oemId") oemId: String,
                      @Path("userId") userId: String): Single<CustomerDto>

    /**
     * Needs only the user id, with no oem id in the path, unlike fetchCustomer.
     */
    @GET("customers/byuserid/{userId}")
    fun fetchCustomerOemInfo(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                             @Header("Authorization") authorization: String,
                             @Header("id-token") idToken: String,
                             @Path("userId") userId: String): Single<CustomerOemInfoDto>

    /**
     * Returns the user's contracts under the oem as a list; an empty JSON array yields an empty
     * list.
     */
    @GET("oems/{oemId}/customers/{userId}/contracts")
    fun fetchContracts(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                       @Header("Authorization") authorization: String,
                       @Header("id-token") idToken: String,
                       @Path("oemId") oemId: String,
                       @Path("userId") userId: String): Single<List<ContractDto>>

    /**
     * POSTs the card number as the body; the Response wrapper lets the caller read the status and
     * a ContractDto body, which is null on a non-2xx reply.
     */
    @POST("oems/{oemId}/contracts/{contractId}/card")
    fun activateCard(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                     @Header("Authorization") authorization: String,
                     @Header("id-token") idToken: String,
                     @Path("oemId") oemId: String,
                     @Path("contractId") contractId: String,
                     @Body request: CardActivationRequest): Single<Response<ContractDto>>

    @Streaming
    @GET("companycodes/{companyCodeId}/tariffs/pdf")
    fun downloadPricingPdf(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                           @Header("Authorization") authorization: String,
                           @Header("id-token") idToken: String,
                           @Path("companyCodeId") companyCodeId: String,
                           @Query("locale") locale: String): Single<Response<ResponseBody>>

    /**
     * The relative URL already carries boRole and type, so Retrofit appends locale after them with
     * an ampersand.
     */
    @Streaming
    @GET("companycodes/{companyCodeId}/terms?boRole=CUSTOMER&type=html")
    fun downloadTerms(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                      @Header("Authorization") authorization: String,
                      @Header("id-token") idToken: String,
                      @Path("companyCodeId") companyCodeId: String,
                      @Query("locale") locale: String): Single<Response<ResponseBody>>

    /**
     * Lists invoices per company code and user, not per oem.
     */
    @GET("companycodes/{companyCodeId}/customers/{userId}/invoices")
    fun fetchInvoices(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                      @Header("Authorization") authorization: String,
                      @Header("id-token") idToken: String,
                      @Path("companyCodeId") companyCodeId: String,
                      @Path("userId") userId: String): Single<List<Invoice>>

    /**
     * Streams one invoice; type=pdf is fixed in the path, and each id is percent-encoded as a path
     * segment.
     */
    @Streaming
    @GET("companycodes/{companyCodeId}/customers/{userId}/invoices/{invoiceId}/export?type=pdf")
    fun downloadInvoice(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                        @Header("Authorization") authorization: String,
                        @Header("id-token") idToken: String,
                        @Path("companyCodeId") companyCodeId: String,
                        @Path("userId") userId: String,
                        @Path("invoiceId") invoiceId: String): Single<Response<ResponseBody>>

    /**
     * Fetches the promo codes attached to one contract under an oem.
     */
    @GET("oems/{oemId}/contracts/{contractId}/promocodes")
    fun fetchPromoCodes(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                        @Header("Authorization") authorization: String,
                        @Header("id-token") idToken: String,
                        @Path("oemId") oemId: String,
                        @Path("contractId") contractId: String): Single<List<PromoCode>>

    @PUT("oems/{oemId}/contracts/{contractId}/promotion")
    fun applyPromoCodes(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                        @Header("Authorization") authorization: String,
                        @Header("id-token") idToken: String,
                        @Path("oemId") oemId: String,
                        @Path("contractId") contractId: String,
                        @Body body: @JvmSuppressWildcards HashMap<String, List<String>>): Single<Response<ResponseBody>>

    @GET("companycodes/{companyCodeId}/customers/{userId}/chargingdata/transactions")
    fun fetchChargingDataTransactions(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                                      @Header("Authorization") authorization: String,
                                      @Header("id-token") idToken: String,
                                      @Path("companyCodeId") companyCodeId: String,
                                      @Path("userId") userId: String,
                                      @Query("year") year: Int?,
                                      @Query("month") month: Int?): Single<List<ChargingDataTransactionDto>>

    /**
     * localeStr goes out as the locale query, and the reply is a single name DTO.
     */
    @GET("companycodes/{companyCodeId}/tariffs/{tariffId}/name")
    fun fetchTariffName(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                        @Header("Authorization") authorization: String,
                        @Header("id-token") idToken: String,
                        @Path("companyCodeId") companyCodeId: String,
                        @Path("tariffId") tariffId: String,
                        @Query("locale") localeStr: String): Single<TariffNameDto>

    /**
     * POSTs the list of charge point ids as the request body and expects a list of tariff DTOs
     * back.
     */
    @POST("oems/{oemId}/contracts/{contractId}/ocpi-tariff-request")
    fun fetchTariffs(@Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
                     @Header("Authorization") authorization: String,
                     @Header("id-token") idToken: String,
                     @Path("oemId") oemId: String,
                     @Path("contractId") contractId: String,
                     @Body chargePoints: List<String>): Single<List<TariffDto>>
}
