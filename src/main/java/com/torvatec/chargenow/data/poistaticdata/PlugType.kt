/*
 * Gson enum whose Kotlin names differ from the JSON for three values: TYP1, TYP2 and TYP3 read as
 * TYPE1, TYPE2 and TYPE3.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class PlugType {
    @SerializedName("CHADEMO")
    CHADEMO,
    @SerializedName("DOMESTIC")
    DOMESTIC,
    @SerializedName("TYP1")
    TYPE1,
    @SerializedName("TYP2")
    TYPE2,
    @SerializedName("TYP3")
    TYPE3,
    @SerializedName("CCS")
    CCS,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
