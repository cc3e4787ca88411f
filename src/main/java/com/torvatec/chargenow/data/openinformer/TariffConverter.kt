/*
 * Maps a backend tariff to PricingData: each price component of each element becomes one cost in
 * the tariff's currency, and the mix of costs decides the pricing type. Restriction times are
 * parsed from text, so conversion can fail with ParseException.
 */
package com.torvatec.chargenow.data.openinformer

import com.torvatec.chargenow.billing.invoice.PriceComponent
import com.torvatec.chargenow.billing.invoice.PricingData
import com.torvatec.chargenow.billing.invoice.TariffRestrictions
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns a tariff of the customer backend into the app's pricing: elements without restrictions are
 * the basic costs, the others restricted costs.
 */
class TariffConverter {

    @Throws(ParseException::class)
    fun convert(tariff: TariffDto): PricingData {
        val basicCosts = mutableListOf<PricingData.BasicCost>()
        val restrictedCosts = mutableListOf<PricingData.RestrictedCost>()
        // Null element and component lists count as empty; restrictions are converted once per
        // element and shared by its costs, so a restricted element without components adds nothing
        // yet can still throw.
        tariff.elements.orEmpty().forEach { element ->
            val components = element.priceComponents.orEmpty().map { PriceComponent(it.price, it.stepSize, it.type) }
            val restrictions = element.restrictions?.let { convert(it) }
            if (restrictions == null) {
                components.mapTo(basicCosts) { PricingData.BasicCost(it, tariff.currency) }
            } else {
                components.mapTo(restrictedCosts) { PricingData.RestrictedCost(restrictions, it, tariff.currency) }
            }
        }
        // Example: an unrestricted element with two components plus a restricted one with one
        // component give two basic costs, one restricted cost and BASIC_PLUS_RESTRICTED.
        val type = when {
            basicCosts.isNotEmpty() && restrictedCosts.isNotEmpty() -> PricingData.PricingType.BASIC_PLUS_RESTRICTED
            basicCosts.isNotEmpty() -> PricingData.PricingType.BASIC_ONLY
            restrictedCosts.isNotEmpty() -> PricingData.PricingType.RESTRICTED_ONLY
            else -> PricingData.PricingType.NO_DATA
        }
        return PricingData(tariff.powerType, tariff.chargePoints.orEmpty(), basicCosts, restrictedCosts, type)
    }

    /** Times of day come as "HH:mm"; a malformed one throws ParseException. */
    private fun convert(restrictions: TariffRestrictionsDto): TariffRestrictions {
        // Built per call because SimpleDateFormat is not thread-safe; each parsed Date carries
        // only a time of day.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
        return TariffRestrictions(
            restrictions.daysOfWeek,
            restrictions.endDate,
            restrictions.endTime?.let { timeFormat.parse(it) },
            restrictions.maxDuration,
            restrictions.maxKwh,
            restrictions.maxPower,
            restrictions.minDuration,
            restrictions.minKwh,
            restrictions.minPower,
            restrictions.startDate,
            restrictions.startTime?.let { timeFormat.parse(it) }
        )
    }
}
