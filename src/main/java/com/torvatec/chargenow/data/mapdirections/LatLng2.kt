/*
 * Internal Gson model of a latitude and longitude pair, both private and 0.0 until Gson fills
 * them.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

internal class LatLng2 {
    @SerializedName("lat")
    private var lat: Double = 0.toDouble()
    @SerializedName("lng")
    private var lng: Double = 0.toDouble()
}
