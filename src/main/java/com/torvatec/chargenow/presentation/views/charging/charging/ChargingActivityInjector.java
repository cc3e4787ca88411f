/*
 * Static setters write the interactor and the CompositeDisposable straight into package-visible
 * fields of a ChargingActivity, so setup code can fill them from outside the activity.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

public final class ChargingActivityInjector {

    public static void setChargingInteractor(ChargingActivity chargingActivity, ChargingInteractor chargingInteractor) {
        chargingActivity.viewModel = chargingInteractor;
    }

    public static void setDisposables(ChargingActivity chargingActivity, io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
        chargingActivity.subscriptions = disposables;
    }
}
