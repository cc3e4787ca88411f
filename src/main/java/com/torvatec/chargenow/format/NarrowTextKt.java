package com.torvatec.chargenow.format;

import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.ui.formatting.text.ValueFormatter;
import com.torvatec.chargenow.feedback.style.FormatWidth;

import kotlin.f0.d.l_2;

import org.jetbrains.annotations.NotNull;

public final class NarrowTextKt {
    @NotNull
    public static final String toNarrowText(@NotNull Limit $receiver) {
        l_2.h($receiver, "$this$textShort");
        return new ValueFormatter().formatWithWidth($receiver.getLimit(), FormatWidth.NARROW);
    }
}
