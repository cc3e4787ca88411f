package com.torvatec.chargenow.presentation.views.billing.invoice;

import j.a.a.f.Function;

import java.io.File;

import kotlin.f0.d.Intrinsics;

/**
 * Stateless, so the single INSTANCE is shared. Each downloaded file becomes a FileReady state.
 */
final class DownloadedInvoiceMapper<T, R> implements Function<File, InvoiceViewState.FileReady> {

  public static final DownloadedInvoiceMapper INSTANCE = new DownloadedInvoiceMapper();

  @Override
  public final InvoiceViewState.FileReady apply(File it) {
    Intrinsics.g(it, "it");
    return new InvoiceViewState.FileReady(it);
  }
}
