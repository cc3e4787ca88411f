/*
 * Gson model of the remote charging start, status and stop replies. Each reply has a status with a
 * code, an optional description and an optional reason, plus optional session data that holds the
 * dcsSessionId.
 */
package com.torvatec.chargenow.data.remotecharging

import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so the session id can be absent from a reply, while status is declared
 * non-null.
 */
data class RemoteChargingResponse(

        @SerializedName("data")
        val data: SessionData?,

        @SerializedName("status")
        val status: SessionStatus
) {
    data class SessionData(
        @SerializedName("dcsSessionId")
        val dcsSessionId: String)

    data class SessionStatus(
            @SerializedName("code")
            val code: SessionStatusCode,

            @SerializedName("description")
            val errorDescription: String?,

            @SerializedName("reason")
            val reason: Reason?)

    /**
     * Gson matches each constant by its SerializedName string, so renaming a constant leaves
     * parsing unchanged only while the annotation keeps the wire value.
     */
    enum class SessionStatusCode {
        @SerializedName("AUTHORIZED")
        AUTHORIZED,

        @SerializedName("CPO_ERROR")
        CPO_ERROR,

        @SerializedName("ERROR")
        ERROR,

        @SerializedName("IN_PROGRESS")
        IN_PROGRESS,

        @SerializedName("OK")
        OK,

        @SerializedName("STOPPED")
        STOPPED
    }

    /**
     * Holds the value of status.reason, which may be absent from the reply.
     */
    enum class Reason {
        @SerializedName("AUTHENTICATION_FAILED")
        AUTHENTICATION_FAILED,
        @SerializedName("CREDIT_LIMIT_EXCEEDED")
        CREDIT_LIMIT_EXCEEDED,
        @SerializedName("CREDIT_NOTE")
        CREDIT_NOTE,
        @SerializedName("NO_CONNECTION")
        NO_CONNECTION,
        @SerializedName("TECHNICAL_ERROR")
        TECHNICAL_ERROR,
        @SerializedName("UNKNOWN_SYSTEM_TYPE")
        UNKNOWN_SYSTEM_TYPE,
        @SerializedName("VEHICLE_NOT_ON")
        VEHICLE_NOT_ON
    }

    /**
     * Here the Kotlin names differ from the wire values, so name() does not give back the JSON
     * string; for example, EXPIRED_EVCO_ID parses to EVCO_ID_EXPIRED.
     */
    enum class ErrorReason {
        @SerializedName("GENERAL_CPO_ERROR")
        GENERAL_CPO_ERROR,

        @SerializedName("CPO_TIMEOUT")
        CPO_TIMEOUT,

        @SerializedName("EXPIRED_EVCO_ID")
        EVCO_ID_EXPIRED,

        @SerializedName("LOCKED_EVCO_ID")
        EVCO_ID_LOCKED,

        @SerializedName("UNKNOWN_EVCO_ID")
        EVCO_ID_UNKNOWN,

        @SerializedName("EVSE_ALREADY_IN_USE")
        EVSE_ALREADY_IN_USE,

        @SerializedName("UNKNOWN_EVSE_ID")
        EVSE_ID_UNKNOWN,

        @SerializedName("EVSE_OUT_OF_SERVICE")
        EVSE_OUT_OF_SERVICE,

        @SerializedName("NOT_SUPPORTED")
        NOT_SUPPORTED,

        @SerializedName("RETRY_LIMIT_REACHED")
        RETRY_LIMIT_REACHED,

        @SerializedName("SESSION_NOT_FOUND")
        SESSION_NOT_FOUND
    }
}
