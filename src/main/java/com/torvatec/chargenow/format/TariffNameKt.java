/*
 * Gives the display name of a contract's tariff: the tariff name when it is set, otherwise the
 * tariff id in its place.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.billing.invoice.Contract;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TariffNameKt {
    @NotNull
    public static final String displayTariffName(@NotNull Contract $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$displayTariffName");
        String tariffName = $receiver.getTariffName();
        if (tariffName == null) {
            tariffName = $receiver.getTariffId();
        }
        return tariffName;
    }
}
