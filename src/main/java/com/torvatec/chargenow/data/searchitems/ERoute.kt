package com.torvatec.chargenow.data.searchitems

import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.config.Limit
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Route of a trip plan
 *
 * @param start the start location to get the route.
 * @param destination end location of the route.
 * @param stops list of stops which should be included in the trip (if available).
 * @param routePoints list of coordinates which represent the route.
 */
class ERoute(
    @SerializedName("start")
    val start: Waypoint,
    @SerializedName("destination")
    val destination: Waypoint,
    @SerializedName("stops")
    val stops: List<Waypoint> = ArrayList(),
    @SerializedName("routePoints")
    val routePoints: MutableList<LatLng> = ArrayList()
) {

    /**
     * Sums distanceFromPrevious of the destination and every stop; the start adds nothing.
     * Example: stops of 10 and 20 plus a destination of 5 give 35.
     */
    fun getTotalDistance(): Attempts = Attempts(
        destination.distanceFromPrevious.value + stops.sumOf { it.distanceFromPrevious.value }.toInt()
    )

    /**
     * Same summation as the distance, over durationFromPrevious.
     */
    fun getTotalDuration(): Limit = Limit(
        destination.durationFromPrevious.value + stops.sumOf { it.durationFromPrevious.value }.toInt()
    )

    /**
     * Replaces all route points with the given points.
     *
     * @param points List of points used to replace the existing points.
     */
    fun replaceRoutePoints(points: List<LatLng>) {
        // Clears and refills in place, so every holder of this list sees the new points.
        routePoints.apply {
            clear()
            addAll(points)
        }
    }

    override fun toString(): String {
        return "ERoute(start=$start, destination=$destination, stops=$stops)"
    }
}
