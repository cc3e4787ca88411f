/*
 * Writes the view model and the disposable container straight into an InvoiceActivity's fields;
 * each setter overwrites the field it names.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

public final class InvoiceActivityInjector {

  public static void injectViewModel(InvoiceActivity activity,
      InvoiceViewModel viewModel) {
    activity.viewModel = viewModel;
  }

  public static void injectSubscriptions(InvoiceActivity activity,
      io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions) {
    activity.subscriptions = subscriptions;
  }
}
