/*
 * Flat pool record whose JSON keys a to e match FavoriteFillingStationData, with the id held as
 * poiId.
 */
package com.torvatec.chargenow.data.favoritefillingstation

import com.google.gson.annotations.SerializedName

data class FavoritePoolOld(
    @SerializedName("a") val poiId: String,
    @SerializedName("b") val lat: Double,
    @SerializedName("c") val long: Double,
    @SerializedName("d") val address: String,
    @SerializedName("e") val name: String
)
