/*
 * Turns any error into a PromoCodes state with an empty list, so a failed promo code stream shows
 * no codes instead of passing the error downstream.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

final class ErrorToPromoCodesMapper<T, R> implements Function<Throwable, ContractState.PromoCodes> {

    public static final ErrorToPromoCodesMapper INSTANCE = new ErrorToPromoCodesMapper<>();

    @NotNull
    public final ContractState.PromoCodes apply(@NotNull Throwable error) {
        return new ContractState.PromoCodes(CollectionsKt.emptyList());
    }
}
