/*
 * Four states a charge point can report, starting with UNKNOWN.
 */
package com.torvatec.chargenow.availability

enum class ChargePointStatus {
    UNKNOWN,
    AVAILABLE,
    OCCUPIED,
    OUT_OF_ORDER
}
