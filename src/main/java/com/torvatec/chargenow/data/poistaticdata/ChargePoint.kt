/*
 * Holds one charge point from static POI JSON, mapping the Gson keys to Kotlin names and nesting
 * the connectors it offers.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class ChargePoint(
    @SerializedName("dcsCpId") val chargePointId: String,
    @SerializedName("incomingCpId") val evseId: String,
    @SerializedName("dynamicInfoAvailable") val dynamicInfoAvailable: Boolean,
    @SerializedName("isonormedID") val isoNormedId: Boolean?,
    @SerializedName("connectors") val connectors: List<Connector>
)
