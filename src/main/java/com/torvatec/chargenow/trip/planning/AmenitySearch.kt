package com.torvatec.chargenow.trip.planning

import android.os.Parcel
import android.os.Parcelable
import com.torvatec.chargenow.data.abrp.AmenityCategory

/**
 * An amenity break asked for in a trip plan: the category, the search radius in metres, the stay in
 * seconds (-1 means the category's default stay), and when to arrive: after a driving time
 * (afterTime, seconds) or at a time of day (atTime, seconds of the day). The screen edits it in place.
 */
data class AmenitySearch(
    var amenityCategory: AmenityCategory,
    var distance: Int,
    var stayTime: Int,
    var afterTime: Int?,
    var atTime: Long?,
    var avoidIfNoChargingNeeded: Boolean?
) : Parcelable {

    /** The category's wire name, e.g. "restaurant", as the analytics events report it. */
    val name: String get() = amenityCategory.value

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(amenityCategory.name)
        writeInt(distance)
        writeInt(stayTime)
        writeValue(afterTime)
        writeValue(atTime)
        writeValue(avoidIfNoChargingNeeded)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AmenitySearch> = object : Parcelable.Creator<AmenitySearch> {
            override fun createFromParcel(source: Parcel) = AmenitySearch(
                AmenityCategory.valueOf(source.readString()!!),
                source.readInt(),
                source.readInt(),
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readValue(Long::class.java.classLoader) as Long?,
                source.readValue(Boolean::class.java.classLoader) as Boolean?
            )

            override fun newArray(size: Int): Array<AmenitySearch?> = arrayOfNulls(size)
        }
    }
}
