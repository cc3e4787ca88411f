package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * UI model wrapping a promotional code.
 *
 * @property promoCode The wrapped promotional code.
 */
public final class PromoCodeModel {

    @NotNull
    private final PromoCodeInfo promoCode;

    @NotNull
    public final PromoCodeInfo getPromoCode() {
        return promoCode;
    }

    /**
     * Each construction also creates an DefaultFormattingUtils, so mapping five promo codes creates five
     * trackers.
     */
    public PromoCodeModel(@NotNull PromoCodeInfo promoCode) {
        super();
        Intrinsics.checkNotNullParameter(promoCode, "promoCode");
        this.promoCode = promoCode;
        // The created instance is not kept.
        new DefaultFormattingUtils();
    }
}
