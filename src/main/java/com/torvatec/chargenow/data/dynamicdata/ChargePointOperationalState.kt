/*
 * Operational states a charge point can report, each bound by Gson to the same upper-case string
 * in the JSON.
 */
package com.torvatec.chargenow.data.dynamicdata

import com.google.gson.annotations.SerializedName

enum class ChargePointOperationalState {
    @SerializedName("AVAILABLE")
    AVAILABLE,

    @SerializedName("CHARGING")
    CHARGING,

    @SerializedName("RESERVED")
    RESERVED,

    @SerializedName("OFFLINE")
    OFFLINE,

    @SerializedName("UNKNOWN")
    UNKNOWN,
}
