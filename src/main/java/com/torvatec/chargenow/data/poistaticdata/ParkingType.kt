/*
 * Maps JSON parking type strings, which have no underscores, onto enum constants that use
 * underscores.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class ParkingType {
    @SerializedName("ONSTREET")
    ON_STREET,
    @SerializedName("PARKINGGARAGE")
    PARKING_GARAGE,
    @SerializedName("PARKINGLOT")
    PARKING_LOT,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
