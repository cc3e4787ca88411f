/*
 * Passes a flag only when it is false, so reload triggers go through only while no request is
 * active.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.functions.Predicate;

final class NegatedBooleanFilter<T> implements Predicate<Boolean> {

    public static final NegatedBooleanFilter INSTANCE = new NegatedBooleanFilter();

    @Override
    public final boolean test(Boolean it) {
        return !it.booleanValue();
    }
}
