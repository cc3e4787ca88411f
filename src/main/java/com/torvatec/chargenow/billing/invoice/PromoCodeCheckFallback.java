/*
 * Error handler for the promo code eligibility check that ignores the throwable and answers false,
 * so a failed check reads as not eligible.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.functions.Function;

final class PromoCodeCheckFallback<T, R> implements Function<Throwable, Boolean> {
    public static final PromoCodeCheckFallback INSTANCE = new PromoCodeCheckFallback();

    PromoCodeCheckFallback() {
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Boolean apply(Throwable it) {
        return Boolean.FALSE;
    }
}
