/*
 * Retrofit interface for POI static data: each call sends an Ocp-Apim-Subscription-Key header and
 * an Authorization header, and returns an RxJava Single that emits one result or an error.
 */
package com.torvatec.chargenow.data.poistaticdata

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface IPoiStaticDataApi {

  @POST("poi-cluster-search")
  fun searchPoiClusters(
    @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
    @Header("Authorization") authorization: String,
    @Body clusterSearchRequest: PoolClusterRequest,
  ): Single<PoolClusterResponse>

  @POST("pool-search")
  fun searchPools(
    @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
    @Header("Authorization") authorization: String,
    @Body poolSearchRequest: PoolSearchRequest,
  ): Single<List<Pool>>

  /**
   * groupBy defaults to name. A null sortBy makes Retrofit leave out the sort query parameter.
   */
  @GET("dcs-tcpo-groups")
  fun getTechnicalCpoGroups(
    @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
    @Header("Authorization") authorization: String,
    @Query("sort") sortBy: String? = null,
    @Query("group") groupBy: String? = "name",
  ): Single<List<TechnicalCpoGroupDto>>
}
