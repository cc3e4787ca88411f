/*
 * Holds the start, destination and ordered via-stops of a plan request, and flattens them into a
 * Parcel and back. Writing and reading use the same order: start, then destination, then the typed
 * stop list. The two sides have to change together.
 */
package com.torvatec.chargenow.trip.planning

import android.os.Parcel
import android.os.Parcelable

/**
 * The places of a plan request: start, destination and the via-stops in between, in order.
 */
data class PlanningPoints(
    val start: PlanningLocation,
    val destination: PlanningLocation,
    val stops: List<PlanningLocation> = emptyList()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // PlanningLocation writes only its fields, without a class marker, which is why
        // createFromParcel rebuilds both ends through PlanningLocation.CREATOR directly.
        start.writeToParcel(this, flags)
        destination.writeToParcel(this, flags)
        writeTypedList(stops)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanningPoints> = object : Parcelable.Creator<PlanningPoints> {
            // A list read back as null becomes an empty list through orEmpty, matching the
            // constructor's default.
            override fun createFromParcel(source: Parcel) = PlanningPoints(
                PlanningLocation.CREATOR.createFromParcel(source),
                PlanningLocation.CREATOR.createFromParcel(source),
                source.createTypedArrayList(PlanningLocation.CREATOR).orEmpty()
            )

            override fun newArray(size: Int): Array<PlanningPoints?> = arrayOfNulls(size)
        }
    }
}
