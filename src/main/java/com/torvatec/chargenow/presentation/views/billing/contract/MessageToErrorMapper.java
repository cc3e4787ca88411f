package com.torvatec.chargenow.presentation.views.billing.contract;

import j.a.a.f.Function;

import kotlin.f0.d.Intrinsics;

/**
 * Wraps each posted text in a new ErrorMessage, so equal texts yield equal states.
 */
final class MessageToErrorMapper<T, R> implements Function<String, ContractState.ErrorMessage> {

    public static final MessageToErrorMapper INSTANCE = new MessageToErrorMapper<>();

    public final ContractState.ErrorMessage apply(String it) {
        Intrinsics.g(it, "it");
        return new ContractState.ErrorMessage(it);
    }
}
