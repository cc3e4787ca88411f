/*
 * Gson enum of pricing types, each constant serialized under its own name: flat, energy, parking
 * time or time.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

@Suppress("GDAObjectPropertyName")
enum class PricingType {
    @SerializedName("FLAT")
    FLAT,
    @SerializedName("ENERGY")
    ENERGY,
    @SerializedName("PARKING_TIME")
    PARKING_TIME,
    @SerializedName("TIME")
    TIME
}
