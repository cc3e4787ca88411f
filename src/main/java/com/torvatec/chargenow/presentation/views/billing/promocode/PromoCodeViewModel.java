/*
 * Link between the promo code screen and its presenter: codes go in, validity states come out.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface PromoCodeViewModel {

    @NotNull
    Flowable<PromoCodeState> getStates();

    void submitPromoCode(@NotNull String promoCode);
}
