/*
 * Drives a Lottie animation through named markers in its composition: an intro from frame 0 to
 * "loopStart", an endless loop from "loopStart" to "loopEnd", and an outro from "loopEnd" to
 * "end". The expected order is initAnimation, then playFromStartThenLoop, which hands over to
 * playStartEndLoop by itself, and finally playEnd. The view's frame range, repeat count and
 * listeners are shared state, and each call rewrites them.
 */
package com.torvatec.chargenow.format;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;
import com.torvatec.chargenow.feedback.AnimatorEndListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LottieAnimationsKt {
    public static final void initAnimation(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$initAnimation");
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        lottieAnimationView.setRenderMode(RenderMode.AUTOMATIC);
    }

    public static final void resetMaxFrame(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$resetMaxFrame");
        LottieComposition composition = lottieAnimationView.getComposition();
        // With no composition loaded the max frame becomes 0; otherwise the end frame is truncated
        // to an int, so 119.5 becomes 119.
        lottieAnimationView.setMaxFrame(composition != null ? (int) composition.getEndFrame() : 0);
    }

    public static final void playFromStartUntilWait(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$playFromStartUntilWait");
        lottieAnimationView.setFrame(0);
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.setMinFrame(0);
        lottieAnimationView.setMaxFrame("waiting");
        lottieAnimationView.playAnimation();
    }

    public static final void playFromStartThenLoop(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$playFromStartThenLoop");
        lottieAnimationView.setFrame(0);
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.setMinFrame(0);
        lottieAnimationView.setMaxFrame("loopStart");
        // The callback removes every animator listener on the view, including ones added
        // elsewhere, before starting the loop, so it cannot run a second time.
        lottieAnimationView.addAnimatorListener(new AnimatorEndListener(() -> {
            lottieAnimationView.removeAllAnimatorListeners();
            playStartEndLoop(lottieAnimationView);
            return Unit.INSTANCE;
        }));
        lottieAnimationView.playAnimation();
    }

    public static final void playStartEndLoop(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$playStartEndLoop");
        // A repeat count of -1 repeats without end, and resumeAnimation continues from the current
        // frame instead of jumping back.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.setMaxFrame("loopEnd");
        lottieAnimationView.setMinFrame("loopStart");
        lottieAnimationView.resumeAnimation();
    }

    /**
     * Plays the segment from "loopEnd" to "end" once, then removes all listeners and calls onEnd.
     * The maximum is moved before the minimum, so the minimum never passes the maximum midway when
     * the previous range ended at "loopEnd".
     */
    public static final void playEnd(@NotNull LottieAnimationView lottieAnimationView, @NotNull Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$playEnd");
        Intrinsics.checkNotNullParameter(function0, "onEnd");
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.setMaxFrame("end");
        lottieAnimationView.setMinFrame("loopEnd");
        lottieAnimationView.addAnimatorListener(new AnimatorEndListener(() -> {
            lottieAnimationView.removeAllAnimatorListeners();
            function0.invoke();
            return Unit.INSTANCE;
        }));
        lottieAnimationView.resumeAnimation();
    }

    public static final void playFromStartToEndAndRepeat(@NotNull LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$playFromStartToEndAndRepeat");
        // Frame bounds are left unchanged, so a range set by earlier calls still limits playback;
        // resetMaxFrame restores the upper bound.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.setFrame(0);
        lottieAnimationView.playAnimation();
    }
}
