/*
 * Gson model of one leg between two addresses, holding its steps, distance, duration and private
 * start and end points.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

class RouteLeg {
    @SerializedName("steps")
    var steps: List<RouteStep> = ArrayList()
        private set
    @SerializedName("distance")
    var distance: GDADistance? = null
        private set
    @SerializedName("duration")
    var duration: GDADuration? = null
        private set
    /**
     * The start and end locations are private and have no accessor, so only Gson writes them and
     * nothing here reads them.
     */
    @SerializedName("start_location")
    private var startLocation: LatLng2? = null
    @SerializedName("end_location")
    private var endLocation: LatLng2? = null
    @SerializedName("start_address")
    var startAddress: String? = null
        private set
    @SerializedName("end_address")
    var endAddress: String? = null
        private set

    override fun toString(): String {
        return "Leg(distance=$distance, duration=$duration)"
    }
}
