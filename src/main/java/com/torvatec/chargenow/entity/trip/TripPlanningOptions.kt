/*
 * Parcelable, Gson-mapped copy of the planning options from trip.planning, holding six of its
 * settings. fromPlanningOptions and toPlanningOptions convert between the two types. writeToParcel
 * writes the Parcel format and TripPlanningOptionsCreator reads it back in the same order, with
 * the optional network map preceded by an int flag and its size.
 */
package com.torvatec.chargenow.entity.trip

import android.os.Parcel
import android.os.Parcelable
import com.torvatec.chargenow.data.abrp.ChargerPreference
import com.torvatec.chargenow.data.abrp.ChargingNetwork
import com.google.gson.annotations.SerializedName

data class TripPlanningOptions(
    @SerializedName("initialSoC") val initialSoc: Float,
    @SerializedName("arrivalSoc") val arrivalSoc: Float,
    @SerializedName("stationSoc") val stationSoc: Float,
    @SerializedName("considerWeather") val considerWeather: Boolean,
    @SerializedName("considerChargingAvailabilityForecast") val considerChargingAvailabilityForecast: Boolean,
    @SerializedName("networkPreferences") val networkPreferences: Map<ChargingNetwork, ChargerPreference>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = TripPlanningOptionsCreator()

        fun fromPlanningOptions(tripPlanningOptions: com.torvatec.chargenow.trip.planning.TripPlanningOptions): TripPlanningOptions {
            return TripPlanningOptions(
                tripPlanningOptions.initialSoc,
                tripPlanningOptions.arrivalSoc,
                tripPlanningOptions.stationSoc,
                tripPlanningOptions.considerWeather,
                tripPlanningOptions.considerChargingAvailabilityForecast,
                tripPlanningOptions.networkPreferences
            )
        }
    }

    class TripPlanningOptionsCreator : Parcelable.Creator<TripPlanningOptions> {
        override fun createFromParcel(parcel: Parcel): TripPlanningOptions {
            // Floats and booleans are read in writeToParcel's order, and any non-zero int counts
            // as true.
            val initialSoc = parcel.readFloat()
            val arrivalSoc = parcel.readFloat()
            val stationSoc = parcel.readFloat()
            val considerWeather = parcel.readInt() != 0
            val considerChargingAvailabilityForecast = parcel.readInt() != 0
            // Flag 1 followed by size 0 rebuilds an empty map rather than null, so null and empty
            // stay distinct.
            val networkPreferences = if (parcel.readInt() != 0) {
                val networkPreferencesSize = parcel.readInt()
                // A LinkedHashMap presized to the count keeps the pairs in the order they were
                // written.
                val preferences = LinkedHashMap<ChargingNetwork, ChargerPreference>(networkPreferencesSize)
                repeat(networkPreferencesSize) {
                    // Entries are stored by enum name. valueOf throws if a name is unknown, and !!
                    // throws on a null string.
                    val chargingNetwork = ChargingNetwork.valueOf(parcel.readString()!!)
                    val chargerPreference = ChargerPreference.valueOf(parcel.readString()!!)
                    preferences[chargingNetwork] = chargerPreference
                }
                preferences
            } else null
            return TripPlanningOptions(
                initialSoc,
                arrivalSoc,
                stationSoc,
                considerWeather,
                considerChargingAvailabilityForecast,
                networkPreferences
            )
        }

        override fun newArray(size: Int): Array<TripPlanningOptions?> = arrayOfNulls(size)
    }

    /**
     * Only the six held settings come from this object. The three true values and three nulls are
     * fixed arguments, so whatever the source held in those positions is not restored by a round
     * trip through fromPlanningOptions.
     */
    fun toPlanningOptions(): com.torvatec.chargenow.trip.planning.TripPlanningOptions {
        return com.torvatec.chargenow.trip.planning.TripPlanningOptions(
            initialSoc,
            arrivalSoc,
            stationSoc,
            considerWeather,
            considerChargingAvailabilityForecast,
            true, true, true, networkPreferences, null, null, null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is TripPlanningOptions)
            return false

        // Float.compareTo makes NaN equal NaN and keeps 0.0f and -0.0f apart, which matches the
        // Float.hashCode used in hashCode.
        return (initialSoc.compareTo(other.initialSoc) == 0)
                && (arrivalSoc.compareTo(other.arrivalSoc) == 0)
                && (stationSoc.compareTo(other.stationSoc) == 0)
                && (considerWeather == other.considerWeather)
                && (considerChargingAvailabilityForecast == other.considerChargingAvailabilityForecast)
                && (networkPreferences == other.networkPreferences)
    }

    /**
     * Booleans add 1 or 0 and a null map adds 0, so hashes stay equal whenever equals is true.
     */
    override fun hashCode(): Int {
        var result = initialSoc.hashCode()
        result = 31 * result + arrivalSoc.hashCode()
        result = 31 * result + stationSoc.hashCode()
        result = 31 * result + (if (considerWeather) 1 else 0)
        result = 31 * result + (if (considerChargingAvailabilityForecast) 1 else 0)
        result = 31 * result + (networkPreferences?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "TripPlanningOptionsEntity(initialSoc=$initialSoc, arrivalSoc=$arrivalSoc, stationSoc=$stationSoc" +
                ", considerWeather=$considerWeather, considerChargingAvailabilityForecast=$considerChargingAvailabilityForecast" +
                ", networkPreferences=$networkPreferences)"
    }

    /**
     * Example layout for the map {A to B}: three floats, two boolean ints, int 1, int 1, then the
     * strings A and B. A null map writes only int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeFloat(initialSoc)
        writeFloat(arrivalSoc)
        writeFloat(stationSoc)
        writeInt(if (considerWeather) 1 else 0)
        writeInt(if (considerChargingAvailabilityForecast) 1 else 0)
        if (networkPreferences != null) {
            writeInt(1)
            writeInt(networkPreferences.size)
            networkPreferences.forEach { (chargingNetwork, chargerPreference) ->
                writeString(chargingNetwork.name)
                writeString(chargerPreference.name)
            }
        } else {
            writeInt(0)
        }
    }
}
