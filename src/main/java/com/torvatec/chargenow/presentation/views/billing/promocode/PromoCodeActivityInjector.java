/*
 * Puts dependencies straight into a PromoCodeActivity's fields, one static setter each: the
 * subscription container and the view model that supplies promo code states.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class PromoCodeActivityInjector {
    public static void injectDisposables(PromoCodeActivity activity, CompositeDisposable disposables) {
        activity.subscriptions = disposables;
    }

    public static void injectViewModel(PromoCodeActivity activity, PromoCodeViewModel viewModel) {
        activity.viewModel = viewModel;
    }
}
