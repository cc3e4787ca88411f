/*
 * Static setters that write a feature flag service, a subscription container and a presenter
 * straight into a ContractActivity's fields.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.brand.features.FeatureFlagService;

public final class ContractActivityInjector {

    /**
     * The parameter named viewState carries the FeatureFlagService; each setter overwrites its
     * field without checks.
     */
    public static void setViewState(ContractActivity contractActivity, FeatureFlagService viewState) {
        contractActivity.featureFlagService = viewState;
    }

    public static void setDisposable(ContractActivity contractActivity, io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
        contractActivity.subscriptions = disposable;
    }

    public static void setPresenter(ContractActivity contractActivity, ContractPresenter presenter) {
        contractActivity.viewModel = presenter;
    }
}
