/*
 * Static setters that write an AbstractFilterActivity's subscription container and its presenter
 * (stored in the viewModel field) directly into its fields.
 */
package com.torvatec.chargenow.presentation.views.filter;

public final class AbstractFilterActivityInjector {
    public static void setSubscription(AbstractFilterActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable value) {
        instance.subscriptions = value;
    }

    public static void setPresenter(AbstractFilterActivity instance, FilterView value) {
        instance.viewModel = value;
    }
}
