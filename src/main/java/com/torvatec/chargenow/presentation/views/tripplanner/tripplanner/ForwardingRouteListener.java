/*
 * Wraps another trip-details listener and passes every route, stop and ready event on to it
 * unchanged. TripPlannerPanel installs it on each trip details fragment it opens when a route
 * listener is set, so the panel learns when that fragment is ready and can collapse its bottom
 * sheet at that point. The delegate always handles onReady before the sheet changes state.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ForwardingRouteListener implements TripDetailsFragment.TripDetailsListener {

    final TripDetailsFragment.TripDetailsListener delegate;
    final TripPlannerPanel panel;

    ForwardingRouteListener(TripDetailsFragment.TripDetailsListener delegate,
                                   TripPlannerPanel panel,
                                   TripDetailsFragment tripDetailsFragment) {
        this.delegate = delegate;
        this.panel = panel;
    }

    @Override
    public void onRouteSelected(@NotNull LatLng startPoint, @NotNull LatLng destination, @NotNull List<LatLng> stopovers) {
        delegate.onRouteSelected(startPoint, destination, stopovers);
    }

    @Override
    public void onStopClicked(@NotNull StopInfo stop, int stopPosition) {
        delegate.onStopClicked(stop, stopPosition);
    }

    @Override
    public void onReady() {
        delegate.onReady();
        // The collapse runs after the delegate has handled onReady, so the sheet drops to the peek
        // height that openTripDetails set from getTripPanelHeight only once the delegate is done.
        panel.getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
