/*
 * Wraps each error message string in a new ErrorMessage state after a not-null check; a null
 * string throws instead of producing a state.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class MessageToErrorMapper<T, R> implements Function<String, ContractState.ErrorMessage> {

    public static final MessageToErrorMapper INSTANCE = new MessageToErrorMapper<>();

    public final ContractState.ErrorMessage apply(String it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new ContractState.ErrorMessage(it);
    }
}
