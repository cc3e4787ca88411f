package com.torvatec.chargenow.presentation.views.billing.contract;

import j.a.a.f.Predicate;

import kotlin.f0.d.Intrinsics;

final class TrueFilter<T> implements Predicate<Boolean> {

    public static final TrueFilter INSTANCE = new TrueFilter<>();

    /**
     * Passes only true values, so a false result from the combiner produces no state.
     */
    public final boolean test(Boolean it) {
        Intrinsics.g(it, "it");
        return it;
    }
}
