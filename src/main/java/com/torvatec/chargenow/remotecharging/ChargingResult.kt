/*
 * Models a remote charging outcome as the singleton Success or an error wrapping one of four error
 * types.
 */
package com.torvatec.chargenow.remotecharging

sealed class ChargingResult {
    object Success: ChargingResult()
    data class RemoteChargingError(val errorType: ErrorType): ChargingResult()
    enum class ErrorType {
        AUTHENTICATION_FAILED,
        CHARGE_POINT_NOT_REACHABLE,
        GENERAL_ERROR,
        INTERNAL_ERROR
    }
}
