/*
 * Maps each selected TripPlan to a ShowTrip state, so the view model can turn its trip stream into
 * screen states.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.trip.planning.TripPlan;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class TripToStateMapper<T, R> implements Function<TripPlan, TripPlannerState.ShowTrip> {

    /**
     * One shared, stateless instance, used by the view model's map step.
     */
    public static final TripToStateMapper INSTANCE = new TripToStateMapper();

    public final TripPlannerState.ShowTrip apply(@NotNull TripPlan it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new TripPlannerState.ShowTrip(it);
    }
}
