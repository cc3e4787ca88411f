/*
 * Bottom-sheet controller that switches between a trip details panel and a pool details panel, one
 * at a time. A show call stores a deferred open action and hands the target state to transitionTo,
 * which runs the action at once when nothing is shown or the same panel is shown, and otherwise
 * hides the current panel so that onHidden runs it later. onHidden reports the state being left to
 * PanelCallbacks and the from and to labels to the PanelListener before dispatching. The open
 * actions read panelCallbacks and routeListener when they run, so they only pick up values set by
 * then.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.torvatec.chargenow.presentation.customviews.bottomsheet.PanelController;
import com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment;
import com.torvatec.chargenow.pooldetails.PoolDetailsFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripPlannerPanel extends PanelController {
    /**
     * Panel currently shown, or null when none; set by the open methods and cleared in onHidden.
     */
    @Nullable
    private PanelState currentState;
    /**
     * When true, the next onHidden skips its pending action once and then resets the flag; only
     * setAutoCollapse(false) sets it.
     */
    private boolean suppressCollapse;

    /**
     * Target of the running transition, passed as the destination label to onNavigate and cleared
     * when the pending action is dispatched.
     */
    private PanelState pendingState;
    /**
     * Open action for pool details; dispatchPendingAction runs it once and then clears it.
     */
    private Function0<Unit> onPoolDismiss;
    /**
     * Open action for trip details; it is not cleared after running, so it stays in place for
     * later dispatches when no pool action is waiting.
     */
    private Function0<Unit> onTripDismiss;
    private com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.PanelCallbacks panelCallbacks;

    private TripDetailsFragment.TripDetailsListener routeListener;


    public TripPlannerPanel(@NotNull LinearLayout panelContent, @NotNull FragmentManager fm) {
        super(panelContent, fm);
    }

    @Override
    public int getPeekHeight() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    /**
     * Example: with trip details shown, showPoolDetailsPanel finds different labels, so hide()
     * runs and onHidden later opens pool details; with trip details shown, showTripDetailsPanel
     * finds the same label and dispatches at once.
     */
    private void transitionTo(PanelState targetState) {
        pendingState = targetState;

        if (currentState != null) {
            if (currentState.getLabel().equals(targetState.getLabel())) {
                dispatchPendingAction();
            } else {
                // another panel is shown: hide it first, onHidden() continues
                hide();
            }
        } else {
            dispatchPendingAction();
        }
    }

    @Override
    public void onHidden() {
        if (currentState != null) {
            com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.PanelCallbacks panelCallbacks = this.panelCallbacks;
            if (panelCallbacks != null) {
                panelCallbacks.onPanelStateChanged(currentState);
            }
        }
        PanelState previousState = currentState;
        currentState = null;
        PanelListener panelListener = getListener();
        // onNavigate gets both labels before dispatch clears pendingState; either may be null,
        // such as the previous label when nothing was shown.
        if (panelListener != null) {
            panelListener.onNavigate(previousState != null ? previousState.getLabel() : null, pendingState != null ? pendingState.getLabel() : null);
        }
        // The panel height goes back to 0 before any next panel opens.
        PanelController.setPanelHeightWithDefaults(this, 0, 1, null);
        if (suppressCollapse) {
            suppressCollapse = false;
        } else {
            dispatchPendingAction();
        }
    }

    /**
     * Clears the pending state before running an action, and gives the pool action priority when
     * both are set.
     */
    private void dispatchPendingAction() {
        pendingState = null;

        if (onPoolDismiss != null) {
            onPoolDismiss.invoke();
            onPoolDismiss = null;
        } else if (onTripDismiss != null) {
            onTripDismiss.invoke();
        }
    }

    private void openTripDetails() {
        TripDetailsFragment tripDetailsFragment = TripDetailsFragment.factory.newInstance();

        setCallbacks(tripDetailsFragment);

        PanelController.replaceFragmentWithDefaults(this, tripDetailsFragment, false, 2, null);
        // The trip sheet is hideable, does not skip the collapsed state and peeks at
        // getTripPanelHeight().
        getSheetBehavior().setSkipCollapsed(false);
        getSheetBehavior().setHideable(true);
        getSheetBehavior().setPeekHeight(getTripPanelHeight());


        // The route listener is attached only if setRouteListener ran before this open; the
        // wrapper collapses the sheet once the fragment reports ready.
        if (routeListener != null) {
            tripDetailsFragment.setListener(new ForwardingRouteListener(routeListener, this, tripDetailsFragment));
        }

        currentState = PanelState.TripDetailsState.INSTANCE;
    }

    public void setAutoCollapse(boolean autoCollapseWhenHidden) {
        // Passing false stops the following onHidden from running the pending open action; that
        // onHidden clears the flag again.
        suppressCollapse = !autoCollapseWhenHidden;
        super.hide();
    }

    private void openPoolDetails() {
        getSheetBehavior().setHideable(true);
        getSheetBehavior().setPeekHeight(getPoolPanelHeight());

        PoolDetailsFragment poolDetailsFragment = PoolDetailsFragment.Companion.newInstance(false, false, true);

        setCallbacks(poolDetailsFragment);

        // The second argument is whether pool details are already the shown state, read before
        // currentState is overwritten below.
        replaceFragment(poolDetailsFragment, currentState instanceof PanelState.PoolDetailsState);

        currentState = PanelState.PoolDetailsState.INSTANCE;

        getSheetBehavior().setSkipCollapsed(false);
        getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public int getPoolPanelHeight() {
        // Height is the first PoolDetailsFragment.Companion value minus the second.
        return PoolDetailsFragment.Companion.getRouteRequestCodeValue() - PoolDetailsFragment.Companion.getIconRequestCodeValue();
    }

    public int getTripPanelHeight() {
        return TripDetailsFragment.factory.getBottomContainerHeight();
    }

    public void showPoolDetailsPanel() {
        // Callbacks hear onDetailsClosed before the pool fragment is created.
        onPoolDismiss = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.PanelCallbacks panelCallbacks = TripPlannerPanel.this.panelCallbacks;
                if (panelCallbacks != null) {
                    panelCallbacks.onDetailsClosed();
                }
                openPoolDetails();
                return Unit.INSTANCE;
            }
        };
        transitionTo(PanelState.PoolDetailsState.INSTANCE);
    }

    public void showTripDetailsPanel() {
        // Callbacks hear onDetailsOpened before the trip fragment is created.
        onTripDismiss = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.PanelCallbacks panelCallbacks = TripPlannerPanel.this.panelCallbacks;
                if (panelCallbacks != null) {
                    panelCallbacks.onDetailsOpened();
                }
                openTripDetails();
                return Unit.INSTANCE;
            }
        };
        transitionTo(PanelState.TripDetailsState.INSTANCE);
    }

    /**
     * Half and full expansion need no extra work in this panel.
     */
    @Override
    public void onHalfExpanded() {
    }

    @Override
    public void onExpanded() {
    }


    public void setPanelCallbacks(@NotNull com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.PanelCallbacks panelCallbacks) {
        this.panelCallbacks = panelCallbacks;
    }

    public void setRouteListener(@NotNull TripDetailsFragment.TripDetailsListener listener) {
        this.routeListener = listener;
    }
}
