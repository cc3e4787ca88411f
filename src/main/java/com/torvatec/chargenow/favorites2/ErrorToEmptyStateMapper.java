/*
 * Rx function that turns any Throwable into the shared FavoritesState.EmptyState, ignoring the
 * error and its type.
 */
package com.torvatec.chargenow.favorites2;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToEmptyStateMapper<T, R> implements Function<Throwable, FavoritesState> {

    public static final ErrorToEmptyStateMapper INSTANCE = new ErrorToEmptyStateMapper<>();

    @Override
    public final FavoritesState apply(Throwable it) {
        return FavoritesState.EmptyState.INSTANCE;
    }
}
