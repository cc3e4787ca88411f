/*
 * Combiner for withLatestFrom that ignores the trigger value and passes through only the latest
 * active-request flag.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.functions.BiFunction;

final class FlagCombiner<T1, T2, R> implements BiFunction<Object, Boolean, Boolean> {

    public static final FlagCombiner INSTANCE = new FlagCombiner();

    @Override
    public final Boolean apply(Object trigger, Boolean hasRequests) {
        return hasRequests;
    }
}
