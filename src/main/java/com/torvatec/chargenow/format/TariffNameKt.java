package com.torvatec.chargenow.format;

import com.torvatec.chargenow.billing.invoice.Contract;

import kotlin.f0.d.l_2;

import org.jetbrains.annotations.NotNull;

public final class TariffNameKt {
    @NotNull
    public static final String displayTariffName(@NotNull Contract $receiver) {
        l_2.h($receiver, "$this$displayTariffName");
        String tariffName = $receiver.getTariffName();
        if (tariffName == null) {
            tariffName = $receiver.getTariffId();
        }
        return tariffName;
    }
}
