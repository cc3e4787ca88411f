package com.torvatec.chargenow.trip.planning

import android.os.Parcel
import android.os.Parcelable
import com.torvatec.chargenow.data.searchitems.Waypoint
import com.google.android.gms.maps.model.LatLng

/**
 * A start, via-stop or destination of a plan request, taken from a trip planner waypoint. id is the
 * departure time there in seconds since the epoch (set for the start; null: no time given), which
 * the request sends as the stop's departure time.
 */
data class PlanningLocation(
    val latLng: LatLng,
    val fillingStationId: String,
    val name: String,
    val address: String,
    val id: Long?
) : Parcelable {

    constructor(waypoint: Waypoint, id: Long? = null) :
        this(waypoint.latLng, waypoint.fillingStationId, waypoint.name, waypoint.address, id)

    /** The trip-plan waypoint of the given type at this place. */
    fun withWaypointType(type: TripWaypoint.WaypointType) =
        TripWaypoint(type, latLng, fillingStationId, name, address)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(latLng.latitude)
        writeDouble(latLng.longitude)
        writeString(fillingStationId)
        writeString(name)
        writeString(address)
        writeValue(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanningLocation> = object : Parcelable.Creator<PlanningLocation> {
            override fun createFromParcel(source: Parcel) = PlanningLocation(
                LatLng(source.readDouble(), source.readDouble()),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readValue(Long::class.java.classLoader) as Long?
            )

            override fun newArray(size: Int): Array<PlanningLocation?> = arrayOfNulls(size)
        }
    }
}
