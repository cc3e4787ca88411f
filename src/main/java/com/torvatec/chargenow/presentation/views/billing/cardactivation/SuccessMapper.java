/*
 * Maps the Unit emitted by a card registration to the shared Success state, ignoring the value
 * itself.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class SuccessMapper<T, R> implements Function<Unit, CardActivationState> {
    public static final SuccessMapper INSTANCE = new SuccessMapper<>();

    @Override
    public final CardActivationState apply(Unit it) {
        return CardActivationState.Success.INSTANCE;
    }
}
