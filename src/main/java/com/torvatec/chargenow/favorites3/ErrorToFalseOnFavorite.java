package com.torvatec.chargenow.favorites3;

import j.a.a.f.Function;

/**
 * Maps any error from the add stream to false and ignores the cause.
 */
final class ErrorToFalseOnFavorite<T, R> implements Function<Throwable, Boolean> {
    public static final ErrorToFalseOnFavorite INSTANCE = new ErrorToFalseOnFavorite();

    ErrorToFalseOnFavorite() {
    }

    @Override
    public final Boolean apply(Throwable it) {
        return false;
    }
}
