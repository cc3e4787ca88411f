/*
 * JSON body carrying the evseId for remote charging start and stop.
 */
package com.torvatec.chargenow.data.remotecharging

import com.google.gson.annotations.SerializedName

data class RemoteChargingRequest(
    @SerializedName("evseId")
    val evseId: String
)
