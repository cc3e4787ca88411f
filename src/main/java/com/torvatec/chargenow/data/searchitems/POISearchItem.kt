/*
 * Holds a point of interest picked in a search, with its id, name, address, location and a
 * timestamp, and makes it both Parcelable for Android and serializable by Gson. The four-argument
 * constructor stamps a new item with the current time, while the primary and Parcel constructors
 * take a timestamp that was stored earlier. Equality and hashCode use only the id, so two items
 * with the same id but different names or positions are equal in sets and maps. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.torvatec.chargenow.data.searchitems

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * POI search item representation.
 *
 * @param id POI ID
 * @param name POI name
 * @param address POI address line
 * @param latLng POI location
 */
class POISearchItem(
    @SerializedName("id")
    private val id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("latLng")
    var latLng: LatLng,
    @SerializedName("timestamp")
    private var timestamp: Long,
) : SearchItem(), Parcelable {
    override fun getId() = id
    override fun getTimestamp() = timestamp
    override fun setTimestamp(timestamp: Long) { this.timestamp = timestamp }

    /**
     * Date().time is the current time in milliseconds since the epoch, and it becomes the item's
     * timestamp.
     */
    constructor(
        placeId: String,
        name: String,
        address: String,
        latLng: LatLng
    ) : this(
        id = placeId,
        name = name,
        address = address,
        latLng = latLng,
        timestamp = Date().time
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as POISearchItem

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "POISearchItem(name='$name', address='$address')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(address)
        writeDouble(latLng.latitude)
        writeDouble(latLng.longitude)
        writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<POISearchItem> = object : Parcelable.Creator<POISearchItem> {
            override fun createFromParcel(source: Parcel): POISearchItem = POISearchItem(source)

            override fun newArray(size: Int): Array<POISearchItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Null strings in the parcel become empty strings, so a missing id turns into an empty id, and
     * items with that id are then all equal to one another.
     */
    constructor(source: Parcel) : this(
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        LatLng(
            source.readDouble(),
            source.readDouble()
        ),
        source.readLong()
    )
}
