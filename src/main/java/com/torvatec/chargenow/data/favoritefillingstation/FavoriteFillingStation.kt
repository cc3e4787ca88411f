/*
 * Favourite stations as one sealed, Serializable type with a pool variant and a gas station
 * variant, both holding an id, coordinates, a one-line address and a name. Each variant's
 * secondary constructor copies these values out of the matching PointOfInterest subtype, with
 * address and name formatted by PoiAddressKt. A favourite therefore keeps a copy of these values,
 * not the point of interest itself. Gson writes the fields under the plain keys given.
 */
package com.torvatec.chargenow.data.favoritefillingstation

import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.format.PoiAddressKt
import com.google.gson.annotations.SerializedName
import java.io.Serializable

sealed class FavoriteFillingStation : Serializable {

    /**
     * Declared on the sealed base so callers can read the id without first checking the variant.
     */
    abstract val id: String

    data class FavoritePool(
            @SerializedName("id") override val id: String,
            @SerializedName("lat") val lat: Double,
            @SerializedName("long") val long: Double,
            @SerializedName("address") val address: String,
            @SerializedName("name") val name: String
    ) : FavoriteFillingStation() {
        constructor(pool: PointOfInterest.Pool) : this(
                pool.id,
                pool.position.latitude,
                pool.position.longitude,
                PoiAddressKt.addressSingleLine(pool),
                PoiAddressKt.name(pool)
        )
    }

    data class FavoriteGasStation(
            @SerializedName("id") override val id: String,
            @SerializedName("lat") val lat: Double,
            @SerializedName("long") val long: Double,
            @SerializedName("address") val address: String,
            @SerializedName("name") val name: String
    ) : FavoriteFillingStation() {
        constructor(gasStation: PointOfInterest.GasStation) : this(
                gasStation.id,
                gasStation.position.latitude,
                gasStation.position.longitude,
                PoiAddressKt.addressSingleLine(gasStation),
                PoiAddressKt.name(gasStation)
        )
    }
}
