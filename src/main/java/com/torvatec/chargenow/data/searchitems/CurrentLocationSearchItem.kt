/*
 * Represents the device's current location as a SearchItem that Android can pass in a Parcel and
 * Gson can serialize. Its identity is the address string: getId returns it, and equals and
 * hashCode compare only that, so two items with the same address but different coordinates or
 * timestamps count as equal. writeToParcel and the Parcel constructor have to handle the fields in
 * the same order: address, latitude, longitude, timestamp.
 */
package com.torvatec.chargenow.data.searchitems

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Representation of the current location as a search item.
 */
class CurrentLocationSearchItem(
    @SerializedName("address")
    var address: String,
    @SerializedName("latLng")
    var latLng: LatLng,
    @SerializedName("timestamp")
    private var timestamp: Long = 0
) : SearchItem(), Parcelable {
    /**
     * The timestamp is 0 unless a caller passes one or sets it later.
     */
    override fun getTimestamp() = timestamp
    override fun setTimestamp(timestamp: Long) { this.timestamp = timestamp }

    // The address serves as ID of the current location
    override fun getId() = address

    // Only the part of the address before the first comma
    val shortAddress get() = address.substringBefore(",")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CurrentLocationSearchItem

        // Comparing ids means comparing addresses, so latLng and timestamp play no part in
        // equality.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "CurrentLocationSearchItem(address='$address')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this order breaks the Parcel constructor, which reads the values back in this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address)
        writeDouble(latLng.latitude)
        writeDouble(latLng.longitude)
        writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentLocationSearchItem> = object : Parcelable.Creator<CurrentLocationSearchItem> {
            override fun createFromParcel(source: Parcel): CurrentLocationSearchItem = CurrentLocationSearchItem(source)

            override fun newArray(size: Int): Array<CurrentLocationSearchItem?> = arrayOfNulls(size)
        }
    }

    /**
     * A null string in the parcel becomes an empty address, and the two doubles are read as
     * latitude and then longitude.
     */
    constructor(source: Parcel) : this(
        source.readString().orEmpty(),
        LatLng(
            source.readDouble(),
            source.readDouble()
        ),
        source.readLong()
    )
}
