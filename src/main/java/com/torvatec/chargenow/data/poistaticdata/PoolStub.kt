package com.torvatec.chargenow.data.poistaticdata

import com.torvatec.chargenow.availability.PointOfInterest
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Pool data with limited information.
 */
data class PoolStub(
    @SerializedName("id") val id: String,
    @SerializedName("chargePointCount") val chargePointCount: Int,
    @SerializedName("chargePoints") val chargePoints: List<Any>?,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
) {

    /**
     * Creates a POI from the [PoolStub] id, coordinates and charge point count
     */
    fun toPool(): PointOfInterest.Pool = PointOfInterest.Pool(
        id,
        LatLng(latitude, longitude),
        chargePointCount,
        null, null, false, false, false, false, false, false, null, emptyList(), emptyList(), null, null, null, null
    )
}
