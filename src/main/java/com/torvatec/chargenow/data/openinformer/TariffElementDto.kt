package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName
import com.torvatec.chargenow.billing.invoice.PriceComponent
import com.torvatec.chargenow.billing.invoice.TariffRestrictions

/**
 * Either field is null when its key is missing from the element.
 */
data class TariffElementDto(
        @SerializedName("price_components")
        val priceComponents: List<PriceComponent>?,
        @SerializedName("restrictions")
        val restrictions: TariffRestrictions?
)
