/*
 * Ignores the display value and always returns the single Hidden instance; in the presenter it
 * runs only on values HiddenPricingFilter let through.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;

import io.reactivex.rxjava3.functions.Function;

final class PricingHiddenMapper<T, R> implements Function<PricingLinkDisplay, ContractState.Hidden> {

    public static final PricingHiddenMapper INSTANCE = new PricingHiddenMapper<>();

    public final ContractState.Hidden apply(PricingLinkDisplay it) {
        return ContractState.Hidden.INSTANCE;
    }
}
