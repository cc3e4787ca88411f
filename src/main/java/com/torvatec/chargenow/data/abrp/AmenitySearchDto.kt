/*
 * Carries one amenity search as a Gson-mapped object and across Android Parcels. fromAmenitySearch
 * copies an AmenitySearch field by field, changing only atTime, which it turns into a time-of-day
 * value through TimeOfDayUtils. writeToParcel writes the Parcel format and AmenitySearchDtoCreator
 * reads it back in exactly the same order. Each nullable field is preceded by an int flag of 1 or
 * 0.
 */
package com.torvatec.chargenow.data.abrp

import android.os.Parcel
import android.os.Parcelable
import com.torvatec.chargenow.extension.TimeOfDayUtils
import com.torvatec.chargenow.extension.TimeExtensions
import com.torvatec.chargenow.trip.planning.AmenitySearch
import com.google.gson.annotations.SerializedName
import com.ibm.icu.util.Calendar as f_2

data class AmenitySearchDto(
    @SerializedName("amenity_type") val amenityCategory: AmenityCategory,
    @SerializedName("amenity_maxdist") val distance: Int,
    @SerializedName("amenity_staytime") val stayTime: Int,
    @SerializedName("amenity_aftertime") val afterTime: Int?,
    @SerializedName("amenity_attime") val atTime: Long?,
    @SerializedName("avoid_if_no_charging") val avoidIfNoChargingNeeded: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = AmenitySearchDtoCreator()

        /**
         * A null atTime stays null. Otherwise the reference Calendar is the current instant,
         * adjusted through setTimeInSeconds with timeZoneOffset when that offset is given.
         */
        fun fromAmenitySearch(amenitySearch: AmenitySearch, timeZoneOffset: Long?): AmenitySearchDto {
            return AmenitySearchDto(
                amenitySearch.amenityCategory,
                amenitySearch.distance,
                amenitySearch.stayTime,
                amenitySearch.afterTime,
                amenitySearch.atTime?.let { atTime ->
                    val referenceInstant = if (timeZoneOffset != null) {
                        f_2.getInstance().apply { TimeExtensions.setTimeInSeconds(this, timeZoneOffset) }
                    } else {
                        f_2.getInstance()
                    }
                    TimeOfDayUtils.timeOfDayInSeconds(referenceInstant, atTime.toLong())
                },
                amenitySearch.avoidIfNoChargingNeeded
            )
        }
    }

    class AmenitySearchDtoCreator : Parcelable.Creator<AmenitySearchDto> {
        override fun createFromParcel(parcel: Parcel): AmenitySearchDto {
            // Reads must follow writeToParcel's order. Each optional field reads its flag first
            // and reads its value only when the flag is non-zero. valueOf throws if the stored
            // name is no longer a constant.
            return AmenitySearchDto(
                AmenityCategory.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<AmenitySearchDto?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is AmenitySearchDto)
            return false

        return (amenityCategory == other.amenityCategory)
            && (distance == other.distance)
            && (stayTime == other.stayTime)
            && (afterTime == other.afterTime)
            && (atTime == other.atTime)
            && (avoidIfNoChargingNeeded == other.avoidIfNoChargingNeeded)
    }

    /**
     * Folds each field in with factor 31, and nulls add 0, so objects that are equal by equals get
     * equal hashes.
     */
    override fun hashCode(): Int {
        return (amenityCategory.hashCode()
            .times(31).plus(distance)
            .times(31).plus(stayTime)
            .times(31).plus(afterTime?.hashCode() ?: 0)
            .times(31).plus(atTime?.hashCode() ?: 0)
            .times(31).plus(avoidIfNoChargingNeeded?.hashCode() ?: 0))
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "AmenitySearchDto(amenityCategory=$amenityCategory, distance=$distance" +
            ", stayTime=$stayTime, afterTime=$afterTime, atTime=$atTime" +
            ", avoidIfNoChargingNeeded=$avoidIfNoChargingNeeded)"
    }

    /**
     * Example layout with afterTime null and atTime 5000: name, distance, stayTime, int 0, int 1,
     * long 5000, then the flag for avoidIfNoChargingNeeded.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(amenityCategory.name)
        writeInt(distance)
        writeInt(stayTime)
        if (afterTime != null) {
            writeInt(1)
            writeInt(afterTime)
        } else {
            writeInt(0)
        }
        if (atTime != null) {
            writeInt(1)
            writeLong(atTime)
        } else {
            writeInt(0)
        }
        if (avoidIfNoChargingNeeded != null) {
            writeInt(1)
            // Three states survive the round trip: flag 0 for null, or flag 1 followed by 1 for
            // true or 0 for false.
            writeInt(if (avoidIfNoChargingNeeded) 1 else 0)
        } else {
            writeInt(0)
        }
    }
}
