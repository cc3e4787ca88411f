package com.torvatec.chargenow.format;

import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.ui.formatting.text.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShortTextKt {
    @NotNull
    public static final String toShortText(@NotNull Attempts $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$textShort");
        return new ValueFormatter().formatShort($receiver.getAttempts());
    }
}
