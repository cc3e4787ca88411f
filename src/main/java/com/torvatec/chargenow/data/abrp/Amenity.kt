/*
 * Gson model of one amenity in a charger response. Every property has a default, so Kotlin emits a
 * no-argument constructor, and JSON keys missing from a response keep these defaults.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

data class Amenity(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("address") val address: String = "",
    @SerializedName("lat") val lat: Double = 0.0,
    @SerializedName("lon") val lon: Double = 0.0,
    @SerializedName("categories") var categories: List<AmenityCategory> = emptyList(),
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("has_ta_data") val hasTaData: Boolean = false,
    @SerializedName("has_details") val hasDetails: Boolean = false
)
