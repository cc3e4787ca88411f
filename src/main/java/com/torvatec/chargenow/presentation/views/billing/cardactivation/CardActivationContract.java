/*
 * Card activation contract: submitCardNumber feeds card numbers in, and states streams the
 * resulting CardActivationState values.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface CardActivationContract {
    @NotNull
    Flowable<CardActivationState> states();

    void submitCardNumber(@NotNull String cardNumber);
}
