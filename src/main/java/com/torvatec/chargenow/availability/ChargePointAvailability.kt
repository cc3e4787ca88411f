package com.torvatec.chargenow.availability

import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState
import java.util.Date

/**
 * Live state of one charge point. The operational state is null when the server sends a state
 * the app does not know.
 */
data class ChargePointAvailability(
    val id: String,
    val operationalState: ChargePointOperationalState?,
    val timestamp: Date?
)
