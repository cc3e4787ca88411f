/*
 * Serves the onErrorReturn in DongleConnectionManager: the error passes to swallowError, which
 * does nothing with it, and Unit is returned in its place.
 */
package com.torvatec.chargenow.dongle.connection;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

// Maps any error to Unit.
final class ErrorSwallowMapper<T, R> implements Function {
    public static final ErrorSwallowMapper INSTANCE = new ErrorSwallowMapper();

    @Override
    public Object apply(final Object it) {
        this.swallowError((Throwable)it);
        return Unit.INSTANCE;
    }

    public final void swallowError(Throwable it) {
    }
}
