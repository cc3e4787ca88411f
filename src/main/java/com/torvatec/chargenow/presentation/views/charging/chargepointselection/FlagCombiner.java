package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import j.a.a.f.c;

/**
 * Drops the trigger value and keeps only the active-request flag, for the filter that follows.
 */
final class FlagCombiner<T1, T2, R> implements c<Object, Boolean, Boolean> {

    public static final FlagCombiner INSTANCE = new FlagCombiner();

    @Override
    public final Boolean a(Object trigger, Boolean hasRequests) {
        return hasRequests;
    }
}
