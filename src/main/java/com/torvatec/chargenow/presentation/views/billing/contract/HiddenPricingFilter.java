/*
 * Predicate passing only PricingLinkDisplay.HIDDEN; any other display value, and null, is
 * rejected, so only a hidden link yields a state.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;

import io.reactivex.rxjava3.functions.Predicate;

final class HiddenPricingFilter<T> implements Predicate<PricingLinkDisplay> {

    public static final HiddenPricingFilter INSTANCE = new HiddenPricingFilter<>();

    public final boolean test(PricingLinkDisplay display) {
        return display == PricingLinkDisplay.HIDDEN;
    }
}
