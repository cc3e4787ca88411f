package com.torvatec.chargenow.presentation.views.charging.charging;

/**
 * Assigns each dependency straight into the activity's field; calling a setter again replaces the
 * earlier value.
 */
public final class ChargingActivityInjector {

    public static void setChargingInteractor(ChargingActivity chargingActivity, ChargingInteractor chargingInteractor) {
        chargingActivity.chargingInteractor = chargingInteractor;
    }

    public static void setDisposables(ChargingActivity chargingActivity, j.a.a.c.a disposables) {
        chargingActivity.disposables = disposables;
    }
}
