/*
 * Request body pairing search criteria with filter criteria, serialized by Gson under these two
 * keys.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class PoolClusterRequest(

    @SerializedName("searchCriteria")
    val searchCriteria: SearchCriteria,

    @SerializedName("filterCriteria")
    val filterCriteria: FilterCriteria
)
