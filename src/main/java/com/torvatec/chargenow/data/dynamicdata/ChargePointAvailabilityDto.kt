/*
 * Gson-mapped record of one charge point's live status from a status response: its id, operational
 * state and timestamp.
 */
package com.torvatec.chargenow.data.dynamicdata

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ChargePointAvailabilityDto(
    @SerializedName("dcsChargePointId") val id: String,
    @SerializedName("OperationalStateCP") val operationalState: ChargePointOperationalState,
    @SerializedName("Timestamp") val timestamp: Date
)
