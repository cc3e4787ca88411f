/*
 * Maps any error from the add-favorite stream to false, which onErrorReturn emits as its last
 * value before completing.
 */
package com.torvatec.chargenow.favorites3;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToFalseOnFavorite<T, R> implements Function<Throwable, Boolean> {
    public static final ErrorToFalseOnFavorite INSTANCE = new ErrorToFalseOnFavorite();

    ErrorToFalseOnFavorite() {
    }

    @Override
    public final Boolean apply(Throwable it) {
        return false;
    }
}
