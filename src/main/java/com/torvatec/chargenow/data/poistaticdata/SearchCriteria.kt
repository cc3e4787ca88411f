/*
 * Describes a map area by its north-west and south-east corners plus a precision value, sent as
 * JSON search criteria.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class SearchCriteria(
    @SerializedName("latitudeNW") val latitudeNorthWest: Double,
    @SerializedName("longitudeNW") val longitudeNorthWest: Double,
    @SerializedName("latitudeSE") val latitudeSouthEast: Double,
    @SerializedName("longitudeSE") val longitudeSouthEast: Double,
    @SerializedName("precision") val precision: Int,
    @SerializedName("unpackClustersWithSinglePool") val unpackClustersWithSinglePool: Boolean = true,
    @SerializedName("unpackSolitudeCluster") val unpackSolitudeCluster: Boolean = false
)
