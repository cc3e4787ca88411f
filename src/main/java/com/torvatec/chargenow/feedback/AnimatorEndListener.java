/*
 * Wraps a Kotlin no-argument function as an Android Animator listener that runs it when an
 * animation ends. The start, repeat and cancel callbacks do nothing.
 */
package com.torvatec.chargenow.feedback;

import android.animation.Animator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnimatorEndListener implements Animator.AnimatorListener {

    @NotNull
    private final Function0<Unit> onEnd;

    public AnimatorEndListener(@NotNull Function0<Unit> onEnd) {
        Intrinsics.checkNotNullParameter(onEnd, "onEnd");
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animator) {
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animator) {
        // The Android animator also reports an end after a cancel, so onEnd runs for cancelled
        // animations too.
        this.onEnd.invoke();
    }

    @Override
    public void onAnimationRepeat(@Nullable Animator animator) {
    }

    @Override
    public void onAnimationStart(@Nullable Animator animator) {
    }
}
