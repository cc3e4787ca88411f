/*
 * Describes one charging station as Gson reads it from JSON, grouping its authentication methods,
 * optional location and the charge points it holds.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class ChargingStation(
    @SerializedName("dcsCsId") val id: String,
    @SerializedName("incomingCsId") val incomingId: String?,
    @SerializedName("chargingStationAuthMethods") val authenticationMethods: Set<AuthenticationMethod>,
    @SerializedName("chargingStationValueAddedServices") val valueAddedServices: Set<Any>?,
    @SerializedName("chargingStationLocation") val location: ChargingStationLocation?,
    @SerializedName("chargePoints") val chargePoints: List<ChargePoint>
)
