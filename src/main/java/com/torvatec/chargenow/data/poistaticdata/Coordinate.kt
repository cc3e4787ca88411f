/*
 * Holds a latitude and longitude pair read from JSON.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class Coordinate(@SerializedName("latitude") val latitude: Double, @SerializedName("longitude") val longitude: Double)
