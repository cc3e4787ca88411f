/*
 * Maps a list of promo code records to PromoCodeModel objects, one per record in the same order.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class PromoCodeModelMapper<T, R> implements Function<List<PromoCodeInfo>, List<PromoCodeModel>> {

    public static final PromoCodeModelMapper INSTANCE = new PromoCodeModelMapper<>();

    @NotNull
    public final List<PromoCodeModel> apply(@NotNull List<PromoCodeInfo> promoCodes) {
        Intrinsics.checkNotNullExpressionValue(promoCodes, "promoCodes");
        // The capacity is the input size, since a List is a Collection; three codes give capacity
        // 3, and an empty input gives an empty list.
        ArrayList models = new ArrayList(CollectionsKt.collectionSizeOrDefault(promoCodes, 10));
        for (PromoCodeInfo promoCode : promoCodes) {
            // Each PromoCodeModel constructor also creates an DefaultFormattingUtils.
            models.add(new PromoCodeModel(promoCode));
        }
        return models;
    }
}
