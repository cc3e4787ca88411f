/*
 * Wraps each error that reaches a map step in a new ErrorOccurred state holding that throwable,
 * through one shared stateless instance.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import io.reactivex.rxjava3.functions.Function;

final class ErrorStateMapper<T, R> implements Function<Throwable, OwnRatingsState.ErrorOccurred> {

    public static final ErrorStateMapper INSTANCE = new ErrorStateMapper();

    @Override
    public final OwnRatingsState.ErrorOccurred apply(Throwable it) {
        return new OwnRatingsState.ErrorOccurred(it);
    }

}
