/*
 * Contract the trip planner screen works against: injectTripPlanner stores an implementation as
 * the activity's viewModel. It exposes planner events as a Flowable stream and the currently
 * selected plan, which is null when there is none. It also offers commands for the panel,
 * waypoints and stops, and removeStop returns a boolean.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TripPlannerView {
    @NotNull
    Flowable<TripPlannerEvent> observeRoutes();

    @Nullable
    TripPlan getSelectedRoute();

    void hideSearch();

    void showAmenity(@NotNull Amenity amenity);

    void hidePanel();

    void addWaypoint(@NotNull PlanningPoints point);

    boolean isExpanded();

    void collapsePanel();

    void expandPanel();

    void resetPlanner();

    void selectStop(int stopIndex);

    void showRoute();

    void clearStops();

    boolean removeStop(@NotNull StopInfo stopInfo);

    void showStopDetails(int index);

    void onResume();

    void refreshPlanner();
}
