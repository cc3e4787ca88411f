/*
 * Describes the shape of a telemetry reply so Gson can turn its JSON into objects. The outer
 * response carries a status string and a last timestamp, its result holds vehicle and user
 * identity plus connection state, and the nested telemetry holds position, speed, charge and
 * calibration readings. Every JSON key comes from the private constants in the companion object.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

/** ABRP telemetry response object. */
data class TelemetryResponse(
    @SerializedName(JSON_RESULT) val result: TelemetryResult?,
    @SerializedName(JSON_STATUS) val status: String,
    @SerializedName(JSON_LAST_TS) val lastTimestamp: Double?,
) {
    /** API's response result object. */
    data class TelemetryResult(
        @SerializedName(JSON_TELEMETRY) val telemetry: Telemetry?,
        @SerializedName(JSON_TIMESTAMP) val timestampInSeconds: Double?,
        @SerializedName(JSON_TYPE_CODE) val typeCode: String?,
        @SerializedName(JSON_NAME) val name: String?,
        @SerializedName(JSON_VEHICLE_ID) val vehicleId: Int?,
        @SerializedName(JSON_USER_ID) val userId: Int?,
        @SerializedName(JSON_TELEMETRY_TYPE) val telemetryType: String?,
        @SerializedName(JSON_IS_CONNECTED) val isConnected: Boolean
    )

    /**
     * API's telemetry object. Contains detailed information about the vehicle at a given
     * timestamp.
     */
    data class Telemetry(
        @SerializedName(JSON_LATITUDE) val latitude: Float? = null,
        @SerializedName(JSON_LONGITUDE) val longitude: Float? = null,
        @SerializedName(JSON_SPEED) val speed: Int? = null,
        @SerializedName(JSON_STATE_OF_CHARGING) val stateOfCharging: Float? = null,
        @SerializedName(JSON_CHARGE_POWER) val power: Float? = null,
        @SerializedName(JSON_IS_CHARGING) val isCharging: Boolean? = null,
        @SerializedName(JSON_IS_DCFC) val isDcfc: Boolean? = null,
        @SerializedName(JSON_IS_ACTIVE) val isActive: Boolean? = null,
        @SerializedName(JSON_VOLTAGE) val voltage: Float? = null,
        @SerializedName(JSON_CALIBRATION_REFERENCE_CONS) val calibrationReferenceCons: Float? = null,
        @SerializedName(JSON_CALIBRATION_CONFIDENCE) val calibrationConfidence: List<Float>? = null,
        @SerializedName(JSON_HEADING) val heading: Float? = null,
        @SerializedName(JSON_UTC) val utc: Float? = null,
        @SerializedName(JSON_ELEVATION) val elevation: Int? = null,
        @SerializedName(JSON_CAR_MODEL) val carModel: String? = null
    )

    companion object {
        // Top-level keys: result and last_timestamp map to nullable properties, while status maps
        // to a non-nullable String.
        private const val JSON_RESULT = "result"
        private const val JSON_STATUS = "status"
        private const val JSON_LAST_TS = "last_timestamp"

        // Keys inside the result object; is_connected maps to a non-nullable Boolean, unlike the
        // other result keys.
        private const val JSON_TELEMETRY = "telemetry"
        private const val JSON_TIMESTAMP = "timestamp"
        private const val JSON_TYPE_CODE = "type_code"
        private const val JSON_NAME = "name"
        private const val JSON_VEHICLE_ID = "vehicle_id"
        private const val JSON_USER_ID = "user_id"
        private const val JSON_TELEMETRY_TYPE = "telemetry_type"
        private const val JSON_IS_CONNECTED = "is_connected"

        // Keys inside the telemetry object, several abbreviated on the wire: lat, lon and soc fill
        // latitude, longitude and stateOfCharging. Because every Telemetry parameter defaults to
        // null, a key absent from the JSON leaves that property null.
        private const val JSON_LATITUDE = "lat"
        private const val JSON_LONGITUDE = "lon"
        private const val JSON_SPEED = "speed"
        private const val JSON_STATE_OF_CHARGING = "soc"
        private const val JSON_CHARGE_POWER = "power"
        private const val JSON_IS_CHARGING = "is_charging"
        private const val JSON_IS_DCFC = "is_dcfc"
        private const val JSON_IS_ACTIVE = "is_active"
        private const val JSON_VOLTAGE = "voltage"
        private const val JSON_CALIBRATION_REFERENCE_CONS = "calib_ref_cons"
        // calib_confidence is read as a JSON array of numbers into a List<Float>.
        private const val JSON_CALIBRATION_CONFIDENCE = "calib_confidence"
        private const val JSON_HEADING = "heading"
        private const val JSON_UTC = "utc"
        private const val JSON_ELEVATION = "elevation"
        private const val JSON_CAR_MODEL = "car_model"
    }
}
