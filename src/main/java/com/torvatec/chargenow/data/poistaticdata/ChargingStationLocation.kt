/*
 * Carries the address, area type, names and coordinates of a charging station; every field is
 * nullable, so a missing JSON key can stay null.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class ChargingStationLocation(
    @SerializedName("city") val city: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("houseNumber") val houseNumber: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("street") val street: String?,
    @SerializedName("storey") val storey: String?,
    @SerializedName("type") val type: AreaType?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("locationNames") val locationNames: List<LocationName>?,
    @SerializedName("coordinates") val coordinate: Coordinate?
)
