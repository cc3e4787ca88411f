package com.torvatec.chargenow.favorites3;

import j.a.a.f.Function;

/**
 * Maps any error from the delete stream to false and ignores the cause.
 */
final class ErrorToFalseOnDelete<T, R> implements Function<Throwable, Boolean> {
    public static final ErrorToFalseOnDelete INSTANCE = new ErrorToFalseOnDelete();

    ErrorToFalseOnDelete() {
    }

    @Override
    public final Boolean apply(Throwable it) {
        return false;
    }
}
