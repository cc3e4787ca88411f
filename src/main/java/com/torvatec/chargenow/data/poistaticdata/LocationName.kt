/*
 * Gson model of a name in one language; the name itself may be null.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class LocationName(
    @SerializedName("language") val language: String,
    @SerializedName("name") val name: String?
)
