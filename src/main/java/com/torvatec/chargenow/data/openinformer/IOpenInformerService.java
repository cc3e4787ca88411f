/*
 * Declares the customer backend's calls, each returning an RxJava Single that delivers either one
 * value or one error. Some calls take a User, others take only strings and lists, as the
 * signatures show.
 */
package com.torvatec.chargenow.data.openinformer;

import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.billing.invoice.PricingData;
import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserParameters;
import com.torvatec.chargenow.user.UserProfile;
import io.reactivex.rxjava3.core.Single;
import java.io.File;
import java.util.List;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The customer backend (contracts, tariffs, invoices, promo codes, profile); OpenInformerRepository
 * implements it.
 */
public interface IOpenInformerService {
    /**
     * Takes a target File and emits a File, with the same parameter list as downloadInvoice.
     */
    @NotNull
    Single<File> downloadDocument(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2);

    @NotNull
    Single<Boolean> checkEligibility(@NotNull String str, @NotNull String str2, @NotNull List<String> list);

    /**
     * Emits Unit rather than a value, so success shows only as the absence of an error.
     */
    @NotNull
    Single<Unit> activateCard(@NotNull String str, @NotNull String str2, @NotNull String str3);

    @NotNull
    Single<String> fetchHotlineNumber(@NotNull String str);

    @NotNull
    Single<List<PricingData>> getTariffs(@NotNull String str, @NotNull String str2, @NotNull List<String> list);

    @NotNull
    Single<List<Contract>> getContracts(@NotNull User user);

    @NotNull
    Single<UserParameters> getUserParameters(@NotNull String str);

    @NotNull
    Single<List<PromoCodeInfo>> getPromoCodes(@NotNull String str, @NotNull String str2);

    /**
     * Both Integer arguments are nullable, so callers may leave either one out.
     */
    @NotNull
    Single<List<ChargingData>> getChargingSessions(@NotNull User user, @Nullable Integer num, @Nullable Integer num2);

    @NotNull
    Single<List<com.torvatec.chargenow.billing.invoice.Invoice>> getInvoices(@NotNull User user);

    @NotNull
    Single<UserProfile> getUserProfile(@NotNull String str, @NotNull String str2);

    /**
     * Emits the template as a String, unlike downloadInvoice, which emits a File.
     */
    @NotNull
    Single<String> getInvoiceTemplate(@NotNull User user, @NotNull String str);

    @NotNull
    Single<File> downloadInvoice(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2);
}
