/*
 * Formats a limit's value as a narrow-width duration string. The value is passed to formatSeconds,
 * so it is read as a number of seconds, and a new formatter is created on each call.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;
import com.torvatec.chargenow.feedback.style.FormattingUtils.FormatWidth;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NarrowTextKt {
    @NotNull
    public static final String toNarrowText(@NotNull Limit $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$textShort");
        return new DefaultFormattingUtils().formatSeconds($receiver.getLimit(), FormatWidth.NARROW);
    }
}
