package com.torvatec.chargenow.data.poistaticdata

import com.torvatec.chargenow.availability.Cluster
import com.google.gson.annotations.SerializedName

/**
 * Only chargePointCount and the centre coordinates reach the domain Cluster; the four bounding-box
 * corner values stay in this data model.
 */
data class PoolCluster(
        @SerializedName("chargePointCount")
        val chargePointCount: Int,

        @SerializedName("latitude")
        val latitude: Double,

        @SerializedName("longitude")
        val longitude: Double,

        @SerializedName("boundingBoxLatitudeNW")
        val boundingBoxLatitudeNW: Double,

        @SerializedName("boundingBoxLongitudeNW")
        val boundingBoxLongitudeNW: Double,

        @SerializedName("boundingBoxLatitudeSE")
        val boundingBoxLatitudeSE: Double,

        @SerializedName("boundingBoxLongitudeSE")
        val boundingBoxLongitudeSE: Double
) {
    // Converts from data model to domain class
    fun toDomain(): Cluster = Cluster(
            latitude = latitude,
            longitude = longitude,
            count = chargePointCount
    )
}
