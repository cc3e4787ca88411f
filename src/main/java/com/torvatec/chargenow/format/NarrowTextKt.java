package com.torvatec.chargenow.format;

import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.ui.formatting.text.ValueFormatter;
import com.torvatec.chargenow.feedback.style.FormatWidth;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NarrowTextKt {
    @NotNull
    public static final String toNarrowText(@NotNull Limit $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$textShort");
        return new ValueFormatter().formatWithWidth($receiver.getLimit(), FormatWidth.NARROW);
    }
}
