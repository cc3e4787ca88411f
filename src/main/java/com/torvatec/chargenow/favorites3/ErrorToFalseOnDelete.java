/*
 * Maps any error from the delete-favorite stream to false, so that stream emits one fallback value
 * instead of failing.
 */
package com.torvatec.chargenow.favorites3;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToFalseOnDelete<T, R> implements Function<Throwable, Boolean> {
    public static final ErrorToFalseOnDelete INSTANCE = new ErrorToFalseOnDelete();

    ErrorToFalseOnDelete() {
    }

    @Override
    public final Boolean apply(Throwable it) {
        return false;
    }
}
