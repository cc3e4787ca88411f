/*
 * Mutable form of the favourite types, with the same five fields declared abstract on the sealed
 * base so they can be read without checking the variant. Gson keys them a to e, the same keys
 * FavoritePoolOld uses, so one class can read JSON written by the other.
 */
package com.torvatec.chargenow.data.favoritefillingstation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

sealed class FavoriteFillingStationData : Serializable {

    abstract val id: String
    abstract val lat: Double
    abstract val long: Double
    abstract val address: String
    abstract val name: String

    /**
     * Fields are vars, so a stored favourite can be changed in place after it is read.
     */
    data class FavoritePool(
        @SerializedName("a") override var id: String,
        @SerializedName("b") override var lat: Double,
        @SerializedName("c") override var long: Double,
        @SerializedName("d") override var address: String,
        @SerializedName("e") override var name: String
    ) : FavoriteFillingStationData()

    data class FavoriteGasStation(
        @SerializedName("a") override var id: String,
        @SerializedName("b") override var lat: Double,
        @SerializedName("c") override var long: Double,
        @SerializedName("d") override var address: String,
        @SerializedName("e") override var name: String
    ) : FavoriteFillingStationData()
}
