/*
 * Holds the Gson-read reply to a dongle registration: a status string plus a result with token and
 * vehicle id.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

data class RegisterDongleResponse(
    @SerializedName("result") val result: RegisterDongleResult,
    @SerializedName("status") val status: String
) {
    data class RegisterDongleResult(
        @SerializedName("token") val dongleToken: String,
        @SerializedName("vehicle_id") val vehicleId: Int
    )
}
