package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.TripPlanningOptionsUpdate;

import j.a.a.f.Function;

import kotlin.f0.d.Intrinsics;

/**
 * Stateless shared instance that wraps every options value from the repository in a
 * TripPlanningOptionsUpdate.
 */
final class TripPlanningOptionsMapper<T, R> implements Function<TripPlanningOptions, TripPlanningOptionsUpdate> {
    public static final TripPlanningOptionsMapper INSTANCE = new TripPlanningOptionsMapper<>();

    @Override
    public final TripPlanningOptionsUpdate apply(TripPlanningOptions it) {
        Intrinsics.g(it, "it");
        return new TripPlanningOptionsUpdate(it);
    }
}
