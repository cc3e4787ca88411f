/*
 * Amenity kinds. Each @SerializedName equals the constant's value, so Gson reads and writes the
 * string that value holds (COFFEE as cafe), while Parcel code stores the constant name instead.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

enum class AmenityCategory(val value: String) {

    @SerializedName("restaurant")
    RESTAURANT("restaurant"),

    @SerializedName("cafe")
    COFFEE("cafe"),

    @SerializedName("hotel")
    OVERNIGHT_STAY("hotel"),

    @SerializedName("campground")
    CAMPING("campground"),

    @SerializedName("shopping")
    SHOPPING("shopping"),

    @SerializedName("sights")
    SIGHTS("sights"),
}
