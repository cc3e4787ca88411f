/*
 * Sends a list of pool IDs together with filter criteria under their JSON keys.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class PoolSearchRequest(
    @SerializedName("dcsPoolIds") val poolIds: List<String>,
    @SerializedName("filterCriteria") val filterCriteria: PoolFilterCriteria
)
