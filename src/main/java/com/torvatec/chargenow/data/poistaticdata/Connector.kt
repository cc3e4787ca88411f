/*
 * Describes one connector of a charge point: a non-null plug type plus optional electrical figures
 * such as ampere, voltage, power level and phase.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class Connector(
    @SerializedName("ampere") val ampere: Int?,
    @SerializedName("cableAttached") val cableAttached: CableAttachedType?,
    @SerializedName("phaseType") val phaseType: CurrentType?,
    @SerializedName("plugType") val plugType: PlugType,
    @SerializedName("powerLevel") val powerLevel: Int?,
    @SerializedName("realEnergyValue") val realEnergyValue: Double?,
    @SerializedName("voltage") val voltage: Int?
)
