/*
 * Maps the payment source's boolean answer onto the matching PromoCodeState singleton: true gives
 * Valid and false gives Invalid.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode;

import io.reactivex.rxjava3.functions.Function;

final class PromoCodeValidityMapper implements Function<Boolean, PromoCodeState> {
    public static final PromoCodeValidityMapper INSTANCE = new PromoCodeValidityMapper();

    @Override
    public PromoCodeState apply(Boolean valid) {
        return valid.booleanValue() ? PromoCodeState.Valid.INSTANCE : PromoCodeState.Invalid.INSTANCE;
    }
}
