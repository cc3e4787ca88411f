/*
 * Body of a status query: Gson writes an array of objects, each holding one charge point id.
 */
package com.torvatec.chargenow.data.dynamicdata

import com.google.gson.annotations.SerializedName

data class ChargePointsStatusRequest(
        @SerializedName("DCSChargePointDynStatusRequest") val chargePointIds: List<ChargePointId>
) {
    data class ChargePointId(
            @SerializedName("dcsChargePointId") val id: String
    )
}
