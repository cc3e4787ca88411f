package com.torvatec.chargenow.availability

import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState

/**
 * Live states of a pool's charge points. The pool is AVAILABLE when one point is free, OCCUPIED
 * when none is free but one is charging or reserved, OUT_OF_ORDER when all are offline, and
 * UNKNOWN otherwise (also with no states at all).
 */
data class ChargePointsStatus(val availabilities: List<ChargePointAvailability>) {

    val availableCount: Int
        get() = availabilities.count { it.operationalState == ChargePointOperationalState.AVAILABLE }

    val totalCount: Int
        get() = availabilities.size

    val status: ChargePointStatus
        get() = when {
            availabilities.isEmpty() -> ChargePointStatus.UNKNOWN
            availableCount > 0 -> ChargePointStatus.AVAILABLE
            availabilities.any { it.operationalState == ChargePointOperationalState.CHARGING || it.operationalState == ChargePointOperationalState.RESERVED } -> ChargePointStatus.OCCUPIED
            availabilities.all { it.operationalState == ChargePointOperationalState.OFFLINE } -> ChargePointStatus.OUT_OF_ORDER
            else -> ChargePointStatus.UNKNOWN
        }
}
