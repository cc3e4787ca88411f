/*
 * Enumerates the units a tariff value can be measured in, each matching its uppercase JSON string:
 * currency, minutes, kWh or days.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class TariffUnitType {
    @SerializedName("CURRENCY")
    CURRENCY,

    @SerializedName("MINUTES")
    MINUTES,

    @SerializedName("KWH")
    KWH,

    @SerializedName("DAYS")
    DAYS,
}
