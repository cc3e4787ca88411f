/*
 * Gson model of a logo's name, URL, width and height, which mapLogo copies unchanged.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class TechnicalCpoLogoDto(
    @SerializedName("tcpoName") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
