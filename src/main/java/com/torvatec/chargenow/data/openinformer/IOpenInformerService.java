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
    @NotNull
    Single<File> downloadDocument(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2);

    @NotNull
    Single<Boolean> checkEligibility(@NotNull String str, @NotNull String str2, @NotNull List<String> list);

    @NotNull
    Single<Unit> updateProfile(@NotNull String str, @NotNull String str2, @NotNull String str3);

    @NotNull
    Single<String> fetchToken(@NotNull String str);

    @NotNull
    Single<List<PricingData>> getTariffs(@NotNull String str, @NotNull String str2, @NotNull List<String> list);

    @NotNull
    Single<List<Contract>> getChargePoints(@NotNull User user);

    @NotNull
    Single<UserParameters> getContract(@NotNull String str);

    @NotNull
    Single<List<PromoCodeInfo>> getInvoices(@NotNull String str, @NotNull String str2);

    @NotNull
    Single<List<ChargingData>> getChargingSessions(@NotNull User user, @Nullable Integer num, @Nullable Integer num2);

    @NotNull
    Single<List<com.torvatec.chargenow.billing.invoice.Invoice>> getPaymentMethods(@NotNull User user);

    @NotNull
    Single<UserProfile> getStatus(@NotNull String str, @NotNull String str2);

    @NotNull
    Single<String> getReceiptNumber(@NotNull User user, @NotNull String str);

    @NotNull
    Single<File> downloadInvoice(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2);
}
