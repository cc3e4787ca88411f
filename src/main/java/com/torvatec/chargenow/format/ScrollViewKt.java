/*
 * Smoothly scrolls a ScrollView until the bottom of its last child, plus the bottom padding, is in
 * view.
 */
package com.torvatec.chargenow.format;

import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ScrollViewKt {
    public static final void scrollToBottom(@NotNull ScrollView scrollView) {
        Intrinsics.checkNotNullParameter(scrollView, "$this$scrollToBottom");
        View childAt = scrollView.getChildAt(scrollView.getChildCount() - 1);
        Intrinsics.checkNotNullExpressionValue(childAt, "lastChild");
        // The delta is the target bottom minus the visible bottom, for example 1200 + 20 − (300 +
        // 600) = 320 px down; a negative delta scrolls up.
        scrollView.smoothScrollBy(0, ((childAt.getBottom() + scrollView.getPaddingBottom()) - (scrollView.getScrollY() + scrollView.getHeight())) * 1);
    }
}
