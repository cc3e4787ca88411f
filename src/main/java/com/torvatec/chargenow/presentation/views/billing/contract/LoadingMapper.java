/*
 * Ignores the boolean and always returns the single Loading instance; the presenter filters for
 * true beforehand.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.Function;

final class LoadingMapper<T, R> implements Function<Boolean, ContractState.Loading> {

    public static final LoadingMapper INSTANCE = new LoadingMapper<>();

    public final ContractState.Loading apply(Boolean it) {
        return ContractState.Loading.INSTANCE;
    }
}
