/*
 * Turns an error text from the presenter's error relay into an ErrorState view state through the
 * shared INSTANCE. A null text fails the not-null check.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ErrorMessageMapper<T, R> implements Function<String, InvoiceViewState.ErrorState> {

  public static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

  @Override
  public final InvoiceViewState.ErrorState apply(String it) {
    Intrinsics.checkNotNullExpressionValue(it, "it");
    return new InvoiceViewState.ErrorState(it);
  }
}
