/*
 * Represents a saved route search: an ERoute plus a timestamp, with its identity taken from the
 * route's location keys. The one-argument constructors fill in the timestamp with the current time
 * in milliseconds. The TripPlan constructor builds a route with no intermediate stops and copies
 * only the start and destination coordinates, plus leg values on the destination. Both equals and
 * hashCode go through getId, so the timestamp never affects equality.
 */
package com.torvatec.chargenow.data.searchitems

import com.torvatec.chargenow.data.mapdirections.GDADistance as RouteDistance
import com.torvatec.chargenow.data.mapdirections.GDADuration as RouteDuration
import com.torvatec.chargenow.format.NarrowTextKt
import com.torvatec.chargenow.format.ShortTextKt
import com.torvatec.chargenow.trip.planning.TripPlan
import com.google.gson.annotations.SerializedName
import java.util.Date

class RouteSearchItem(
    @SerializedName(value = "eRoute")
    val eRoute: ERoute,
    @SerializedName(value = "timestamp")
    private var timestamp: Long
) : SearchItem() {
    override fun getTimestamp() = timestamp
    override fun setTimestamp(timestamp: Long) { this.timestamp = timestamp }

    constructor(eRoute: ERoute) : this(eRoute, Date().time)

    constructor(tripERoute: TripPlan) : this(
        ERoute(
            Waypoint(Waypoint.WaypointType.START, tripERoute.startStop.waypoint.latLng),
            Waypoint(Waypoint.WaypointType.DESTINATION, tripERoute.destinationStop.waypoint.latLng).apply {
                durationFromPrevious = RouteDuration(null, tripERoute.remainingRange.limit)
                distanceFromPrevious = RouteDistance(null, tripERoute.totalTime.attempts)
            },
            ArrayList()
        )
    )

    /**
     * Joins the location keys in route order: the start, then each stop, then the destination. The
     * same points in a different order give a different id.
     */
    override fun getId(): String {
            val sb = StringBuffer()
            sb.append(toLocationKey(eRoute.start.latLng))
            eRoute.stops.forEach { waypoint -> sb.append(toLocationKey(waypoint.latLng)) }
            sb.append(toLocationKey(eRoute.destination.latLng))
            return sb.toString()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the exact classes are compared, a subclass instance is never equal to a
        // RouteSearchItem.
        if (javaClass != other?.javaClass) return false

        other as RouteSearchItem

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "RouteSearchItem(" +
                "start=${eRoute.start}, " +
                "end=${eRoute.destination}, " +
                "duration='${NarrowTextKt.toNarrowText(eRoute.getTotalDuration())}', " +
                "distance='${ShortTextKt.toShortText(eRoute.getTotalDistance())}')"
    }
}
