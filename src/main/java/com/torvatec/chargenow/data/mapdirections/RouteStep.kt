/*
 * Gson model of one step in a leg; only the polyline is public, while the distance, duration and
 * endpoints are private.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

class RouteStep {
    @SerializedName("distance")
    private var distance: GDADistance? = null
    @SerializedName("duration")
    private var duration: GDADuration? = null
    @SerializedName("start_location")
    private var startLocation: LatLng2? = null
    @SerializedName("end_location")
    private var endLocation: LatLng2? = null
    @SerializedName("polyline")
    var polyline: EncodedPolyline? = null
        private set

    /**
     * Prints the private distance and duration, so logs show values that callers cannot read.
     */
    override fun toString(): String {
        return "Step(distance=$distance, duration=$duration)"
    }
}
