/*
 * Wraps each TripPlanningOptions value from the planning repository's stream in a
 * TripPlanningOptionsUpdate holding the same object. The presenter maps through the single shared
 * instance.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.TripPlanningOptionsUpdate;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class TripPlanningOptionsMapper<T, R> implements Function<TripPlanningOptions, TripPlanningOptionsUpdate> {
    public static final TripPlanningOptionsMapper INSTANCE = new TripPlanningOptionsMapper<>();

    @Override
    public final TripPlanningOptionsUpdate apply(TripPlanningOptions it) {
        // A null options value fails here with an exception instead of reaching the screen.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new TripPlanningOptionsUpdate(it);
    }
}
