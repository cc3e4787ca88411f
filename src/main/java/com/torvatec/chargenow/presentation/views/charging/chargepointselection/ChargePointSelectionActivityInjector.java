/*
 * Static setters for a ChargePointSelectionActivity: one stores a CompositeDisposable in
 * subscriptions, and the method named setChargeSessionConfig stores the view model in viewmodel.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ChargePointSelectionActivityInjector {
    public static void setCompositeSubscription(ChargePointSelectionActivity chargePointSelectionActivity, CompositeDisposable compositeDisposable) {
        chargePointSelectionActivity.subscriptions = compositeDisposable;
    }

    public static void setChargeSessionConfig(ChargePointSelectionActivity chargePointSelectionActivity, ChargePointSelectionViewModel chargePointSelectionViewModel) {
        chargePointSelectionActivity.viewmodel = chargePointSelectionViewModel;
    }
}
