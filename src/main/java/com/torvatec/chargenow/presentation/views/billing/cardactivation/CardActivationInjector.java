package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Field injectors for the activity. They write viewModel and subscriptions directly, so those fields
 * cannot be private.
 */
public final class CardActivationInjector {
  public static void injectPresenter(CardActivationActivity instance, CardActivationContract presenter) {
    instance.viewModel = presenter;
  }

  public static void injectDisposables(CardActivationActivity instance, CompositeDisposable disposables) {
    instance.subscriptions = disposables;
  }
}
