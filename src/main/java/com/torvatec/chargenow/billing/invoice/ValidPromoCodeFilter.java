/*
 * Mapping step that keeps only promo codes whose status is VALID, in their original order. It
 * returns a new list and leaves the input untouched; an empty input gives an empty list.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.ValidityStatus;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class ValidPromoCodeFilter<T, R> implements Function<List<? extends PromoCodeInfo>, List<? extends PromoCodeInfo>> {
    public static final ValidPromoCodeFilter INSTANCE = new ValidPromoCodeFilter();

    ValidPromoCodeFilter() {
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final List<? extends PromoCodeInfo> apply(List<? extends PromoCodeInfo> promoCodeList) {
        Intrinsics.checkNotNullExpressionValue(promoCodeList, "promoCodeList");
        List<PromoCodeInfo> list = new ArrayList<>();
        for (PromoCodeInfo promoCodeInfo : promoCodeList) {
            // Enum constants are compared by identity, and every status other than VALID is
            // dropped.
            if ((promoCodeInfo.getStatus() == ValidityStatus.VALID ? 1 : 0) != 0) {
                list.add(promoCodeInfo);
            }
        }
        return list;
    }
}
