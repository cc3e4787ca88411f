/*
 * Drives a hideable bottom sheet built on Material's BottomSheetBehavior for the given panel
 * layout and turns the behavior's slide and state callbacks into panel events. The behavior's
 * callback feeds onSlide and applyState. applyState records the last settled state, notifies
 * PanelCallbacks and the abstract onExpanded, onHalfExpanded and onHidden hooks, and sets a
 * visible flag that is reported to PanelListener. While the sheet settles, onSlide compares each
 * offset with the previous one to find the direction and may change visibility before the new
 * state lands. expand, halfExpand and hide only request states, and their effects arrive through
 * the callback.
 */
package com.torvatec.chargenow.presentation.customviews.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Sheet states used below: 2 settling, 3 expanded, 4 collapsed, 5 hidden.
public abstract class PanelController {
    private final FragmentManager fragmentManager;
    /**
     * True when the latest onSlide offset was greater than the previous one; equal offsets count
     * as not sliding up.
     */
    private boolean isSlidingUp;
    @Nullable
    private PanelListener listener;
    private final LinearLayout panelContent;
    /**
     * Last settled state among 3, 4 and 5; it ignores dragging and settling, so
     * checkPendingTransition can tell where a settling motion started.
     */
    private int settledState;
    /**
     * Most recent state reported by the behavior, including transient ones such as 2.
     */
    private int state;
    /**
     * Starts at -1, the offset of a hidden sheet, so the first upward slide counts as sliding up.
     */
    private float slideOffset;
    @NotNull
    public BottomSheetBehavior<View> sheetBehavior;
    /**
     * Runs at the end of hide(); it does nothing until setOnHideAction replaces it.
     */
    @NotNull
    private Function0<Unit> onHideAction;
    @Nullable
    private PanelCallbacks callbacks;
    /**
     * Starts true even though the sheet starts hidden; the listener hears about changes only
     * through setPanelVisibleInternal.
     */
    private boolean visible;

    public PanelController(@NotNull LinearLayout panel_content, @NotNull FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(panel_content, "panel_content");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        panelContent = panel_content;
        this.fragmentManager = fragmentManager;
        // initBehavior sets hidden before it registers its callback, so applyState never receives
        // that first state; these initial values record it instead.
        state = 5;
        settledState = 5;
        this.slideOffset = -1f;
        onHideAction = NoOpAction.INSTANCE;
        this.visible = true;
        initBehavior();
    }

    /**
     * Acts only while settling. It uses the last settled state and the slide direction to update
     * visibility early. Example: settled at 3 and released downward, offsets fall from 1.0 to 0.6,
     * isSlidingUp is false, so show() sets visible true; settled at 4 and moving up above offset
     * 0, hideInternal() runs.
     */
    private final void checkPendingTransition() {
        if (state != 2) {
            return;
        }
        int target = settledState;
        if (target == 3 && !isSlidingUp) {
            show();
        } else if (target == 4 && isSlidingUp && slideOffset > 0.0f) {
            hideInternal();
        } else if (target == 5 && isSlidingUp && getSheetBehavior().isHideable()) {
            setPanelVisibleInternal(false);
        }
    }

    /**
     * Changes the flag and notifies the listener only on an actual change, so repeated calls with
     * the same value stay silent.
     */
    private final void setPanelVisibleInternal(boolean visible) {
        if (isVisible() != visible) {
            setVisible(visible);
            PanelListener panelListener = getListener();
            if (panelListener != null) {
                panelListener.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Kotlin default-argument helper: bit 1 of defaults means action was omitted and becomes null;
     * a non-null superCall always throws.
     */
    public static /*synthetic*/ boolean handleBackPressedWithDefaults(PanelController panelController, Function0 action, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onHardBackButtonPressed");
        }
        else {
            if ((defaults & 1) != 0) {
                action = null;
            }
            return panelController.handleBackPressed(action);
        }
    }

    /**
     * Bit 1 of defaults replaces height with -1, which is ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public static /*synthetic*/ void setPanelHeightWithDefaults(PanelController panelController, int height, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMaxPanelHeight");
        }
        else {
            if ((defaults & 1) != 0) {
                height = -1;
            }
            panelController.setPanelHeight(height);
        }
    }

    /**
     * Bit 2 marks withFade as omitted, giving false; the fragment has no default.
     */
    public static /* synthetic */ void replaceFragmentWithDefaults(PanelController panelController, Fragment fragment, boolean withFade, int defaults, Object superCall) {
        if (superCall == null) {
            if ((defaults & 2) != 0) {
                withFade = false;
            }
            panelController.replaceFragment(fragment, withFade);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replaceFragment");
    }

    public void setListener(@Nullable PanelListener panelListener) {
        listener = panelListener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCallbacks(@Nullable PanelCallbacks panelCallbacks) {
        callbacks = panelCallbacks;
    }

    public void setSheetBehavior(@NotNull BottomSheetBehavior<View> bottomSheetBehavior) {
        Intrinsics.checkNotNullParameter(bottomSheetBehavior, "<set-?>");
        sheetBehavior = bottomSheetBehavior;
    }

    private void initBehavior() {
        // BottomSheetBehavior.from throws unless panelContent's layout params carry a
        // BottomSheetBehavior.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(panelContent);
        Intrinsics.checkNotNullExpressionValue(bottomSheetBehavior, "BottomSheetBehavior.from(panel_content)");
        // getSheetBehavior throws until this setter has run, so it must come before the calls
        // below.
        setSheetBehavior(bottomSheetBehavior);
        // Hideable with zero peek height, so the sheet begins fully off screen.
        getSheetBehavior().setHideable(true);
        getSheetBehavior().setState(5);
        getSheetBehavior().setPeekHeight(0);
        getSheetBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NotNull View bottomSheet, float offset) {
                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                PanelController.this.onSlide(offset);
            }

            @Override
            public void onStateChanged(@NotNull View bottomSheet, int newState) {
                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                applyState(newState);
            }
        });
    }

    private void applyState(int newState) {
        boolean visibleAfter = false;
        // Example: when the sheet becomes hidden, the helper is called with 0 and defaults 1; bit
        // 1 discards the 0, so the panel height resets to MATCH_PARENT before onHidden runs.
        if (newState == 5) {
            PanelCallbacks callbacks2 = getCallbacks();
            if (callbacks2 != null) {
                callbacks2.onHidden(fragmentManager);
            }
            PanelController.setPanelHeightWithDefaults(this, 0, 1, null);
            onHidden();
        }
        if (newState == 3) {
            PanelCallbacks callbacks3 = getCallbacks();
            if (callbacks3 != null) {
                callbacks3.onExpanded();
            }
            onExpanded();
        }
        if (newState == 4) {
            PanelCallbacks callbacks4 = getCallbacks();
            if (callbacks4 != null) {
                callbacks4.onHalfExpanded();
            }
            onHalfExpanded();
        }
        // Only a change of settled state touches visibility: 3 sets visible false, while 4 or 5
        // sets it true.
        if (newState == 3 || newState == 4 || newState == 5) {
            boolean settledChanged = settledState != newState;
            settledState = newState;
            if (settledChanged) {
                if (newState != 3) {
                    visibleAfter = true;
                }
                setPanelVisibleInternal(visibleAfter);
            }
        }
        // Stored last, so the next onSlide sees the new state in checkPendingTransition.
        state = newState;
    }

    /**
     * Writes the same LayoutParams object back so the view picks up the new height; panelContent
     * must already have layout params.
     */
    protected final void setPanelHeight(int height) {
        ViewGroup.LayoutParams layoutParams = panelContent.getLayoutParams();
        layoutParams.height = height;
        panelContent.setLayoutParams(layoutParams);
    }

    /**
     * isHidingAllowed is read each time the action runs, not at registration; with no callbacks
     * set, onHide receives false.
     */
    public final void setOnHideAction(@NotNull Function1<? super Boolean, Unit> onHide) {
        Intrinsics.checkNotNullParameter(onHide, "l");
        onHideAction = () -> {
            PanelCallbacks callbacks2 = getCallbacks();
            onHide.invoke(callbacks2 != null ? callbacks2.isHidingAllowed() : false);
            return Unit.INSTANCE;
        };
    }

    public abstract int getContentHeight();

    public abstract int getPeekHeight();

    /**
     * hideable is forced true first because the behavior accepts the hidden state only when
     * hideable. onHideAction runs right after the request, before the sheet finishes moving.
     */
    public final void hide() {
        getSheetBehavior().setHideable(true);
        getSheetBehavior().setState(5);
        onHideAction.invoke();
    }

    /**
     * Only requests the state; the outcome is handled in applyState through the callback.
     */
    public final void halfExpand() {
        getSheetBehavior().setState(4);
    }

    public final void expand() {
        getSheetBehavior().setState(3);
    }

    public abstract void onExpanded();

    public abstract void onHalfExpanded();

    public abstract void onHidden();

    @Nullable
    public PanelCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Throws if read before setSheetBehavior; initBehavior sets it during construction.
     */
    @NotNull
    public BottomSheetBehavior<View> getSheetBehavior() {
        BottomSheetBehavior<View> bottomSheetBehavior = sheetBehavior;
        if (bottomSheetBehavior != null) {
            return bottomSheetBehavior;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBottomSheetBehavior");
        throw null;
    }

    @Nullable
    public PanelListener getListener() {
        return listener;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Exact match against two fixed tags; null or any other tag gives false.
     */
    public final boolean isDetailsFragment(@Nullable String tag) {
        return Intrinsics.areEqual(tag, "poolDetailsFragment") || Intrinsics.areEqual(tag, "gasStationDetailsFragment");
    }

    public void show() {
        setPanelVisibleInternal(true);
    }

    /**
     * Height reporting runs only while the sheet is not hideable and is at or below collapsed;
     * hide() sets hideable back to true, which stops it.
     */
    public void onSlide(float offset) {
        boolean hideable = getSheetBehavior().isHideable();
        if (!hideable && offset <= 0) {
            // Between hidden (-1) and collapsed (0) the reported height follows the slide, but never drops below peek + content.
            int height = getContentHeight() + MathKt.roundToInt(getSheetBehavior().getPeekHeight() * (offset + 1));
            // Example: content 100, behavior peek 200, getPeekHeight() 50. Offset -0.5 gives 100 +
            // 100 = 200, above 150, so 200 is reported; offset -1 gives 100, so 150 is reported.
            if (height > getPeekHeight() + getContentHeight()) {
                PanelListener panelListener = getListener();
                if (panelListener != null) {
                    panelListener.onPanelHeightChanged(height);
                }
            } else {
                PanelListener panelListener2 = getListener();
                if (panelListener2 != null) {
                    panelListener2.onPanelHeightChanged(getPeekHeight() + getContentHeight());
                }
            }
        }
        // Direction must be found before slideOffset is overwritten, and checkPendingTransition
        // reads both values.
        isSlidingUp = this.slideOffset < offset;
        this.slideOffset = offset;
        checkPendingTransition();
    }

    // Returns true only when the sheet is already hidden.
    public final boolean handleBackPressed(@Nullable Function0<Unit> action) {
        // Expanded steps down to collapsed. Collapsed notifies callbacks, runs action, then hides
        // when no action is given or it returns null. Both paths return false, as do dragging and
        // settling.
        int currentState = getSheetBehavior().getState();
        boolean hidden = true;
        if (currentState != 3) {
            if (currentState != 4) {
                if (getSheetBehavior().getState() != 5) {
                    hidden = false;
                }
                return hidden;
            }
            PanelCallbacks callbacks2 = getCallbacks();
            if (callbacks2 != null) {
                callbacks2.onBackPressed();
            }
            // The action always runs before the hide decision, so its side effects happen even
            // when hide() is skipped.
            if (action == null || action.invoke() == null) {
                hide();
            }
        } else {
            getSheetBehavior().setState(4);
        }
        return false;
    }

    public void hideInternal() {
        setPanelVisibleInternal(false);
    }

    public void replaceFragment(@NotNull Fragment fragment, boolean withFade) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Earlier queued transactions run first so this replace lands after them; commit() is
        // asynchronous, so the fragment is not attached yet when this method returns.
        fragmentManager.executePendingTransactions();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
        if (withFade) {
            beginTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "transaction.setCustomAni\u2026im.fade_out\n            )");
        }
        // Replaces whatever sits in panel_container, which must exist in the host view hierarchy.
        beginTransaction.replace(com.torvatec.chargenow.R.id.panel_container, fragment);
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "transaction.replace(R.id\u2026anel_container, fragment)");
        beginTransaction.commit();
    }

    /**
     * Same as setListener but rejects null; a later call replaces the earlier listener.
     */
    public final void registerListener(@NotNull PanelListener panelListener) {
        Intrinsics.checkNotNullParameter(panelListener, "listener");
        setListener(panelListener);
    }

    /**
     * isHidingAllowed feeds the hide action; the other methods receive events from applyState and
     * handleBackPressed.
     */
    public interface PanelCallbacks {
        boolean isHidingAllowed();

        void onBackPressed();

        void onExpanded();

        void onHalfExpanded();

        void onHidden(@NotNull FragmentManager fragmentManager);
    }

    /**
     * onPanelHeightChanged is fed from onSlide, and onVisibilityChanged from
     * setPanelVisibleInternal.
     */
    public interface PanelListener {
        void onNavigate(@Nullable String tag, @Nullable String argument);

        void onPanelHeightChanged(int height);

        void onVisibilityChanged(boolean visible);
    }
}
