/*
 * Holds a tariff read from snake_case JSON keys, with optional lists of charge point strings and
 * tariff elements; power_type is read into CurrentType2, not CurrentType.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class TariffDto(
        @SerializedName("charge_points")
        val chargePoints: List<String>?,
        @SerializedName("currency")
        val currency: String,
        @SerializedName("elements")
        val elements: List<TariffElementDto>?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("power_type")
        val powerType: CurrentType2
)
