/*
 * Turns any Throwable taken from the presenter's error relay into an ErrorOccurred event. Failures
 * therefore reach the view as ordinary values on the merged event stream.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ErrorToFailureMapper<T, R> implements Function<Throwable, TripPlannerEvent.ErrorOccurred> {
    public static final ErrorToFailureMapper INSTANCE = new ErrorToFailureMapper();

    @Override
    public final TripPlannerEvent.ErrorOccurred apply(Throwable it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new TripPlannerEvent.ErrorOccurred(it);
    }
}
