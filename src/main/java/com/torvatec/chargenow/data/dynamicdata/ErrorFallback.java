package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.availability.ChargePointsStatus;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

/**
 * Ignores the Throwable: every error type yields the same ChargePointsStatus built from
 * CollectionsKt.emptyList().
 */
final class ErrorFallback<T, R> implements Function<Throwable, ChargePointsStatus> {

    public static final ErrorFallback INSTANCE = new ErrorFallback();

    ErrorFallback() {
        super();
    }

    @Override
    public final ChargePointsStatus apply(Throwable it) {
        return new ChargePointsStatus(CollectionsKt.emptyList());
    }
}
