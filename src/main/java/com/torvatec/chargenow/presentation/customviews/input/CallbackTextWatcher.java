/*
 * Adapts a Kotlin function to Android's TextWatcher so a view can react to edits with one
 * callback. Only onTextChanged forwards anything, passing the whole current text; the before and
 * after hooks do nothing beyond their null checks.
 */
package com.torvatec.chargenow.presentation.customviews.input;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CallbackTextWatcher implements TextWatcher {

    private final Function1<CharSequence, Unit> onTextUpdated;

    public CallbackTextWatcher(@NotNull Function1<? super CharSequence, Unit> onTextUpdated) {
        Intrinsics.checkNotNullParameter(onTextUpdated, "onTextUpdated");
        this.onTextUpdated = (Function1<CharSequence, Unit>) onTextUpdated;
    }

    @Override
    public void afterTextChanged(@NotNull Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Fires on every change, deletions included, with the full text rather than just the
        // edited range.
        onTextUpdated.invoke(s);
    }
}
