/*
 * Extension helpers that set one visibility on each view of a list, so a group of views can be
 * toggled together; an empty list changes nothing.
 */
package com.torvatec.chargenow.presentation.customviews.trip;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewVisibilityKt {
    public static final void hide(@NotNull List<? extends View> views) {
        Intrinsics.checkNotNullParameter(views, "$this$hide");
        for (View view : views) {
            // GONE also frees the views' layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static final void show(@NotNull List<? extends View> views) {
        Intrinsics.checkNotNullParameter(views, "$this$show");
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
