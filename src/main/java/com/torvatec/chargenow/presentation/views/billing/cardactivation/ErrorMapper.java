/*
 * Maps any Throwable to an InvalidCard holding its message, which may be null; the presenter uses
 * it as the onErrorReturn handler.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import io.reactivex.rxjava3.functions.Function;

final class ErrorMapper<T, R> implements Function<Throwable, CardActivationState> {
    public static final ErrorMapper INSTANCE = new ErrorMapper<>();

    @Override
    public final CardActivationState apply(Throwable e) {
        return new CardActivationState.InvalidCard(e.getMessage());
    }
}
