package com.torvatec.chargenow.presentation.views.billing.contract;

import j.a.a.f.Function;

import kotlin.a0.CollectionsKt;

import org.jetbrains.annotations.NotNull;

final class ErrorToPromoCodesMapper<T, R> implements Function<Throwable, ContractState.PromoCodes> {

    public static final ErrorToPromoCodesMapper INSTANCE = new ErrorToPromoCodesMapper<>();

    @NotNull
    public final ContractState.PromoCodes apply(@NotNull Throwable error) {
        return new ContractState.PromoCodes(CollectionsKt.f());
    }
}
