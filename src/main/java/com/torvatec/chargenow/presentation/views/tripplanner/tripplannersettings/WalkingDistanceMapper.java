/*
 * Converts each walking distance Integer from the presenter's combined, flag-filtered stream into
 * a WalkingDistanceUpdate.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.WalkingDistanceUpdate;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class WalkingDistanceMapper<T, R> implements Function<Integer, WalkingDistanceUpdate> {
    public static final WalkingDistanceMapper INSTANCE = new WalkingDistanceMapper<>();

    @Override
    public final WalkingDistanceUpdate apply(Integer it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Unboxing happens only after the null check, so a null value fails with the check's named
        // message rather than inside unboxing.
        int distanceInMeter = it;
        return new WalkingDistanceUpdate(distanceInMeter);
    }
}
