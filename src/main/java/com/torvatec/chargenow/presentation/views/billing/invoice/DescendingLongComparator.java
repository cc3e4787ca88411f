/*
 * Orders Number values largest first by comparing b's long value against a's, so 300 sorts before
 * 100.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import java.util.Comparator;

public final class DescendingLongComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T a, T b) {
    return kotlin.comparisons.ComparisonsKt.compareValues(((Number) b).longValue(), ((Number) a).longValue());
  }
}
