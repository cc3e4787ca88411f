/*
 * Puts dependencies straight into a SwitchContractActivity's fields, one static setter each: the
 * subscription container and the switch contract view model.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class SwitchContractActivityInjector {
    public static void injectDisposables(SwitchContractActivity activity, CompositeDisposable disposables) {
        activity.subscriptions = disposables;
    }

    public static void injectViewModel(SwitchContractActivity activity, SwitchContractViewModel viewModel) {
        activity.viewModel = viewModel;
    }
}
