/*
 * Declares payment lookups: a Boolean status check for a list of invoice ids, and a Single list of
 * payment records.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PaymentSource {
    @NotNull
    Single<Boolean> checkPaymentStatus(@NotNull List<String> invoiceId);

    @NotNull
    Single<List<PromoCodeInfo>> getPaymentRecords();
}
