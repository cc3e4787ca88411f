/*
 * Maps each back action to a ShowInfoTextDialog that carries the feature flag's state at that
 * moment.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.brand.features.FeatureFlagService;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class PricingAvailabilityMapper implements Function<Unit, ChargingRecordViewState.ShowInfoTextDialog> {
    final FeatureFlagService featureFlagService;

    PricingAvailabilityMapper(FeatureFlagService featureFlagService) {
        this.featureFlagService = featureFlagService;
    }

    @Override
    public ChargingRecordViewState.ShowInfoTextDialog apply(Unit unit) {
        // Read on every call rather than cached in the constructor, so the result follows flag
        // changes between presses.
        boolean enabled = featureFlagService.isEnabled();
        return new ChargingRecordViewState.ShowInfoTextDialog(enabled);
    }
}
