package com.torvatec.chargenow.billing.invoice;

import j.a.a.b.x;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PaymentSource {
    /**
     * Takes several invoice ids at once and answers with one Boolean.
     */
    @NotNull
    x<Boolean> checkPaymentStatus(@NotNull List<String> invoiceId);

    @NotNull
    x<List<PromoCodeInfo>> getPaymentRecords();
}
