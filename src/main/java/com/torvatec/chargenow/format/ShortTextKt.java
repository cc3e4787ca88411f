/*
 * Turns an attempts value into short display text by passing its count to the formatDistance
 * method of a freshly created formatter.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShortTextKt {
    @NotNull
    public static final String toShortText(@NotNull Attempts $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$textShort");
        return new DefaultFormattingUtils().formatDistance($receiver.getAttempts());
    }
}
