/*
 * Holds one point of a route: its kind, its coordinates, optional filling-station details, and the
 * duration and distance of the leg leading to it. The shorter constructors set the text fields to
 * empty strings and the leg values to empty RouteDuration and RouteDistance objects. Identity
 * rests only on the coordinates and the station id, which equals and hashCode both use.
 */
package com.torvatec.chargenow.data.searchitems

import com.torvatec.chargenow.data.mapdirections.GDADistance as RouteDistance
import com.torvatec.chargenow.data.mapdirections.GDADuration as RouteDuration
import com.torvatec.chargenow.trip.planning.TripWaypoint
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class Waypoint(
    @SerializedName(value = "type")
    val type: WaypointType,
    @SerializedName(value = "latLng")
    val latLng: LatLng,
    @SerializedName (value = "fillingStationId")
    val fillingStationId: String,
    @SerializedName (value = "name")
    var name: String,
    @SerializedName (value = "address")
    var address: String,
    @SerializedName (value = "durationFromPrevious")
    var durationFromPrevious: RouteDuration ,
    @SerializedName (value = "distanceFromPrevious")
    var distanceFromPrevious: RouteDistance
) {
    constructor(type: WaypointType, latLng: LatLng) :
            this(type, latLng, "", "", "", RouteDuration(), RouteDistance())

    constructor(type: WaypointType, latLng: LatLng, fillingStationId: String, name: String, address: String) :
            this(type, latLng, fillingStationId, name, address, RouteDuration(), RouteDistance())

    /**
     * A null station id, name or address from the TripWaypoint becomes an empty string, so none of
     * these fields is null when built this way.
     */
    constructor(type: WaypointType, tripWaypoint: TripWaypoint) : this(
        type,
        tripWaypoint.latLng,
        tripWaypoint.fillingStationId.orEmpty(),
        tripWaypoint.name.orEmpty(),
        tripWaypoint.address.orEmpty(),
        RouteDuration(null, tripWaypoint.durationFromPrevious.limit),
        RouteDistance(null, tripWaypoint.distanceFromPrevious.attempts)
    )

    enum class WaypointType { START, DESTINATION, GAS_STATION, POOL }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Waypoint

        // Type, name, address and leg values are ignored. A START and a DESTINATION at the same
        // coordinates with the same station id therefore compare equal.
        if (latLng != other.latLng) return false
        if (fillingStationId != other.fillingStationId) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, combined with the usual 31 multiplier,
        // so equal waypoints always get equal hash codes.
        var result = latLng.hashCode()
        result = 31 * result + fillingStationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Waypoint(" +
                "position=$latLng, fillingStationId='$fillingStationId', " +
                "name='$name', address='$address', " +
                "durationFromPrevious=$durationFromPrevious, distanceFromPrevious=$distanceFromPrevious" +
                ")"
    }
}
