/*
 * Maps any error to the shared Idle state, ignoring the throwable, so onErrorReturn ends the
 * stream with Idle.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToIdleMapper<T, R> implements Function<Throwable, ContractState> {

    public static final ErrorToIdleMapper INSTANCE = new ErrorToIdleMapper<>();

    public final ContractState apply(Throwable it) {
        return ContractState.Idle.INSTANCE;
    }
}
