/*
 * Declares the invoice operations as RxJava Singles: saving a document or downloading an invoice
 * into a directory, reading the account type, listing charging sessions and invoices, and fetching
 * a template by locale.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import com.torvatec.chargenow.data.openinformer.AccountType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InvoiceService {
    @NotNull
    Single<Unit> saveInvoice(@NotNull String locale, @NotNull File directory,
                                  @NotNull String filename);

    @NotNull
    Single<File> downloadInvoice(@NotNull String invoiceId, @NotNull File directory,
                                      @NotNull String filename);

    @NotNull
    Single<AccountType> getAccountType();

    /**
     * Both filters may be null; this interface leaves their meaning to the implementation.
     */
    @NotNull
    Single<List<ChargingData>> getChargingData(@Nullable Integer year, @Nullable Integer month);

    @NotNull
    Single<List<Invoice>> getInvoices();

    @NotNull
    Single<String> getInvoiceTemplate(@NotNull String locale);
}
