package com.torvatec.chargenow.data.poistaticdata

import com.torvatec.chargenow.availability.ClusterResult
import com.google.gson.annotations.SerializedName

data class PoolClusterResponse(
  @SerializedName("poolClusters")
  val poolClusters: List<PoolCluster>,
  @SerializedName("pools")
  val poolStubs: List<PoolStub>
){

  /**
   * Each list is mapped in server order, and an empty input gives an empty cluster or pool list.
   */
  fun toDomain(): ClusterResult {
    return ClusterResult(
      clusters = poolClusters.map { it.toDomain() },
      fillingStations = poolStubs.map { it.toPool() }
    )
  }
}
