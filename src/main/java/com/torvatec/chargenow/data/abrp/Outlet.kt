/*
 * Describes an outlet entry read by Gson. Status and busy count are optional and private, so they
 * cannot be read from outside the class.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

/**
 * Outlet response data.
 */
data class Outlet(
        @SerializedName("type") var outletType: OutletType,
        @SerializedName("power") var power: Double,
        @SerializedName("stalls") var stalls: Int,
        @SerializedName("status") private var status: OutletStatus?,
        @SerializedName("busy_count") private var busyCount: Int?
) {
    /**
     * These constants carry no SerializedName, so Gson matches status strings only by these exact
     * uppercase names.
     */
    enum class OutletStatus {
        AVAILABLE,
        BLOCKED,
        CHARGING,
        INOPERATIVE,
        OUTOFORDER,
        PLANNED,
        REMOVED,
        RESERVED,
        UNKNOWN,
        OPERATIONAL
    }
}
