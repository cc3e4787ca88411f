/*
 * Wraps each downloaded File in a FileReady view state. The presenter's download stream maps
 * through the shared INSTANCE, and a null file fails the not-null check.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

final class DownloadedInvoiceMapper<T, R> implements Function<File, InvoiceViewState.FileReady> {

  public static final DownloadedInvoiceMapper INSTANCE = new DownloadedInvoiceMapper();

  @Override
  public final InvoiceViewState.FileReady apply(File it) {
    Intrinsics.checkNotNullExpressionValue(it, "it");
    return new InvoiceViewState.FileReady(it);
  }
}
