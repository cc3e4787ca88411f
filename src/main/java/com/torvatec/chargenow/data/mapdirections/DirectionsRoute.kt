/*
 * Gson model of one route: its legs, a private encoded overview line that nothing here reads, and
 * the waypoint order; toString shows only the legs.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

class DirectionsRoute {
    @SerializedName("legs")
    var legs: MutableList<RouteLeg> = ArrayList()
        private set

    @SerializedName("overview_polyline")
    private var overviewPolyline: EncodedPolyline? = null
    @SerializedName("waypoint_order")
    val waypointOrder: List<Int> = emptyList()


    override fun toString(): String {
        return "GDARoute(legs=$legs)"
    }

}
