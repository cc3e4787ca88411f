/*
 * Exposes the invoice screen's view states and three actions: track a click, refresh, and download
 * by id.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface InvoiceViewModel {

  @NotNull
  Flowable<InvoiceViewState> getViewStates();

  void onInvoicesClicked();

  void refreshInvoices();

  void downloadInvoice(@NotNull String invoiceId);
}
