/*
 * Reduces a PricingLinkDisplay to whether pricing is shown: HIDDEN gives false, while LOGIN, PDF
 * and LIST give true.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;

import io.reactivex.rxjava3.functions.Function;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

final class PricingInfoStateMapper implements Function<PricingLinkDisplay, Boolean> {
    static final PricingInfoStateMapper INSTANCE = new PricingInfoStateMapper();

    @Override
    public Boolean apply(@NotNull PricingLinkDisplay pricingInfoState) {
        switch (pricingInfoState) {
            case HIDDEN:
                return false;
            case LOGIN:
            case PDF:
            case LIST:
                return true;
            // Any constant not listed above throws here, so a new PricingLinkDisplay value has to
            // be added to this switch.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
