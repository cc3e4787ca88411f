/*
 * Holds pricing for a set of charge point ids that share one power type: flat basic costs, costs
 * bound to tariff restrictions, a type tag and an optional link.
 */
package com.torvatec.chargenow.billing.invoice

import com.torvatec.chargenow.data.openinformer.CurrentType2 as PowerType

data class PricingData(
    val powerType: PowerType,
    val chargePointIds: List<String>,
    val basicCosts: List<BasicCost> = emptyList(),
    val restrictedCosts: List<RestrictedCost> = emptyList(),
    val type: PricingType = PricingType.NO_DATA,
    val pricingLink: String? = null,
) {
    /**
     * The tag defaults to NO_DATA and is set apart from the cost lists, so nothing here derives it
     * from them.
     */
    enum class PricingType {
        BASIC_ONLY,
        RESTRICTED_ONLY,
        BASIC_PLUS_RESTRICTED,
        NO_DATA,
        LINK
    }

    data class BasicCost(
        val priceComponent: PriceComponent?,
        val currency: String,
    )

    data class RestrictedCost(
        val restrictions: TariffRestrictions,
        val priceComponent: PriceComponent?,
        val currency: String,
    )
}
