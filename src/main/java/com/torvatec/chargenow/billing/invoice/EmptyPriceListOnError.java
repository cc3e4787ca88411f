/*
 * Error handler that drops the throwable and returns an empty PricingData list, so a failed price
 * load ends as an empty result instead of an error.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class EmptyPriceListOnError<T, R> implements Function<Throwable, List<? extends PricingData>> {
    public static final EmptyPriceListOnError INSTANCE = new EmptyPriceListOnError();

    EmptyPriceListOnError() {
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final List<PricingData> apply(Throwable it) {
        return CollectionsKt.emptyList();
    }
}
