/*
 * Sets the activity's subscription container and its presenter field directly; each call
 * overwrites whatever the field held before.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating;

public final class PoolRatingInjector {
    public static void injectAndroidInjector(PoolRatingActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable androidInjector) {
        instance.subscriptions = androidInjector;
    }

    public static void injectPresenter(PoolRatingActivity instance, PoolRatingContract presenter) {
        instance.viewModel = presenter;
    }
}
