/*
 * Passes a Boolean only when it is true; unboxing after the not-null check means null throws
 * rather than being filtered out.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class TrueFilter<T> implements Predicate<Boolean> {

    public static final TrueFilter INSTANCE = new TrueFilter<>();

    public final boolean test(Boolean it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return it;
    }
}
