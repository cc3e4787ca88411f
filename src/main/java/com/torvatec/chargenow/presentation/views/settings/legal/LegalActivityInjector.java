/*
 * Static setters that store a disposable container and a presenter into fields of a LegalActivity.
 */
package com.torvatec.chargenow.presentation.views.settings.legal;

public final class LegalActivityInjector {
  public static void injectDisposable(LegalActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
    instance.subscriptions = disposable;
  }

  public static void injectPresenter(LegalActivity instance, LegalPresenter presenter) {
    // The presenter is stored in the field named viewModel.
    instance.viewModel = presenter;
  }
}
