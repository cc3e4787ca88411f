/*
 * Holds one trip waypoint: a fixed type and position, plus mutable station details and the
 * duration and distance from the previous waypoint.
 */
package com.torvatec.chargenow.trip.planning

import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.config.Limit
import com.google.android.gms.maps.model.LatLng

data class TripWaypoint(
    val type: WaypointType,
    val latLng: LatLng,
    var fillingStationId: String?,
    var name: String?,
    var address: String?,
    var durationFromPrevious: Limit,
    var distanceFromPrevious: Attempts
) {
    /**
     * A bare waypoint starts with null station details and zero duration and distance.
     */
    constructor(type: WaypointType, latLng: LatLng) :
        this(type, latLng, null, null, null, Limit(0), Attempts(0))

    /**
     * A station waypoint's duration and distance still start at zero.
     */
    constructor(type: WaypointType, latLng: LatLng, fillingStationId: String?, name: String, address: String) :
        this(type, latLng, fillingStationId, name, address, Limit(0), Attempts(0))

    enum class WaypointType {
        START,
        DESTINATION,
        GAS_STATION,
        POOL
    }
}
