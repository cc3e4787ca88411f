/*
 * Combines a newly active route with the selected trip into a ShowFasterRoutePanel event. The
 * event carries the destination stop's waypoint name and the route itself.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.trip.planning.TripPlan;
import com.mapbox.api.directions.v5.models.DirectionsRoute;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

final class FasterRouteCombiner<T1, T2, R> implements BiFunction<DirectionsRoute, TripPlan, NavigationEvent.ShowFasterRoutePanel> {
    public static final FasterRouteCombiner INSTANCE = new FasterRouteCombiner<>();

    FasterRouteCombiner() {
    }

    @Override
    public final NavigationEvent.ShowFasterRoutePanel apply(DirectionsRoute fasterRoute, TripPlan trip) {
        String destinationName = trip.getDestinationStop().getWaypoint().getName();
        Intrinsics.checkNotNullExpressionValue(fasterRoute, "fasterRoute");
        // A missing waypoint name becomes an empty string, so the panel always gets a non-null
        // label.
        return new NavigationEvent.ShowFasterRoutePanel(destinationName == null ? "" : destinationName, fasterRoute);
    }
}
