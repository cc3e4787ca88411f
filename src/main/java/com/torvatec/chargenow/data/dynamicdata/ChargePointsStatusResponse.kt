/*
 * Holds the per-charge-point statuses that Gson parses from a status query response.
 */
package com.torvatec.chargenow.data.dynamicdata

import com.google.gson.annotations.SerializedName

class ChargePointsStatusResponse(
        @SerializedName("DCSChargePointDynStatusResponse") val chargePointStatuses: List<ChargePointAvailabilityDto>
)
