/*
 * Wraps the show-pricing boolean unchanged in a SetupPricingVisibility state, so true makes
 * pricing visible and false hides it.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import io.reactivex.rxjava3.functions.Function;

final class ShowPricingMapper implements Function<Boolean, ChargingRecordViewState.SetupPricingVisibility> {
    static final ShowPricingMapper INSTANCE = new ShowPricingMapper();

    @Override
    public ChargingRecordViewState.SetupPricingVisibility apply(Boolean showPricing) {
        boolean visible = showPricing;
        return new ChargingRecordViewState.SetupPricingVisibility(visible);
    }
}
