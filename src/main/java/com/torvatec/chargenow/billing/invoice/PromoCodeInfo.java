/*
 * Holds a promo code's code, message and validity status, read through getters; message and status
 * must be non-null, while code may be null.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.TariffUnitType;
import com.torvatec.chargenow.data.openinformer.ValidityStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * This holds the promo code information
 */
public final class PromoCodeInfo {
    @Nullable
    private final String code;
    @NotNull
    private final String message;
    @NotNull
    private final ValidityStatus status;

    public PromoCodeInfo(@Nullable String code, @NotNull String message, @NotNull ValidityStatus status, @Nullable TariffUnitType tariffUnitType, @Nullable Float amount, @Nullable String details) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(status, "status");
        this.code = code;
        this.message = message;
        this.status = status;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    @NotNull
    public final ValidityStatus getStatus() {
        return this.status;
    }
}
