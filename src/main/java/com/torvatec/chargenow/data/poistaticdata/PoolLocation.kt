/*
 * Holds a pool's address, area type and non-null coordinate, plus optional localized descriptions
 * and names, mapped from JSON by Gson.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class PoolLocation(
    @SerializedName("city") val city: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("houseNumber") val houseNumber: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("street") val street: String?,
    @SerializedName("storey") val storey: String?,
    @SerializedName("type") val type: AreaType?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("coordinates") val coordinate: Coordinate,
    @SerializedName("poolLocationDescriptions") val locationDescriptions: List<PoolLocationDescription>?,
    @SerializedName("poolLocationNames") val locationNames: List<LocationName>?
) {
    /**
     * Returns the first entry's name, or null when the list is null or empty; with two names, the
     * first one's name is returned.
     */
    fun getPoolLocationName() = locationNames?.firstOrNull()?.name
}
