/*
 * Applies one visibility to every view in a list, given either as a flag or as a raw View
 * visibility constant.
 */
package com.torvatec.chargenow.format;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewVisibilityKt {
    public static final void setIsVisible(@NotNull List<? extends View> $receiver, boolean isVisible) {
        Intrinsics.checkNotNullParameter($receiver, "$this$setIsVisible");
        for (View it : $receiver) {
            // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no layout space instead
            // of merely being invisible.
            it.setVisibility(isVisible ? 0 : 8);
        }
    }

    public static final void setVisibility(@NotNull List<? extends View> $receiver, int visibility) {
        Intrinsics.checkNotNullParameter($receiver, "$this$setVisibility");
        for (View view : $receiver) {
            view.setVisibility(visibility);
        }
    }
}
