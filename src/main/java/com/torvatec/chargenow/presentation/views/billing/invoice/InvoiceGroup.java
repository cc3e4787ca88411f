/*
 * Holds one group's header text and its invoices. The presenter builds one per shared period
 * start, and the adapter shows it as a header with one row per invoice. Both values are set once
 * and checked not null.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import com.torvatec.chargenow.billing.invoice.Invoice;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InvoiceGroup {

  @NotNull
  private final String formattedPeriod;

  @NotNull
  private final List<Invoice> invoices;

  @NotNull
  public final String getFormattedPeriod() {
    return formattedPeriod;
  }

  @NotNull
  public final List<Invoice> getInvoices() {
    return invoices;
  }

  public InvoiceGroup(@NotNull String formattedPeriod, @NotNull List<Invoice> invoices) {
    super();
    Intrinsics.checkNotNullParameter(formattedPeriod, "formattedPeriod");
    Intrinsics.checkNotNullParameter(invoices, "invoices");
    this.formattedPeriod = formattedPeriod;
    this.invoices = invoices;
  }
}
