/*
 * Pairs an optional list of price components with optional restrictions, and appears in the
 * elements list of TariffDto.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class TariffElementDto(
        @SerializedName("price_components")
        val priceComponents: List<PriceComponentDto>?,
        @SerializedName("restrictions")
        val restrictions: TariffRestrictionsDto?
)
