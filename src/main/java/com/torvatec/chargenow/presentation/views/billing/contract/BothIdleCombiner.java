/*
 * Merges the two loading flags: the result is true only when neither contracts nor promo codes are
 * loading.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.BiFunction;

final class BothIdleCombiner<T1, T2, R> implements BiFunction<Boolean, Boolean, Boolean> {

    public static final BothIdleCombiner INSTANCE = new BothIdleCombiner<>();

    public final Boolean apply(Boolean contractsLoading, Boolean promoCodesLoading) {
        return !contractsLoading && !promoCodesLoading;
    }
}
