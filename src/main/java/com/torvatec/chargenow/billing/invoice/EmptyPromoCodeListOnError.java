/*
 * Error handler that drops the throwable and returns an empty PromoCodeInfo list; PromoCodeService
 * passes the shared INSTANCE to onErrorReturn, so any failure reads as no promo codes.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class EmptyPromoCodeListOnError<T, R> implements Function<Throwable, List<? extends PromoCodeInfo>> {
    public static final EmptyPromoCodeListOnError INSTANCE = new EmptyPromoCodeListOnError();

    EmptyPromoCodeListOnError() {
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final List<PromoCodeInfo> apply(Throwable it) {
        return CollectionsKt.emptyList();
    }
}
