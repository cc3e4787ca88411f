/*
 * Combines the map-ready flag with the latest route progress into a ShowNavigationDetails event.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.navigation.base.trip.model.RouteProgress;
import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

final class TrackingStateCombiner<T1, T2, R> implements BiFunction<Boolean, RouteProgress, NavigationEvent.ShowNavigationDetails> {
    public static final TrackingStateCombiner INSTANCE = new TrackingStateCombiner<>();

    TrackingStateCombiner() {
    }

    @Override
    public final NavigationEvent.ShowNavigationDetails apply(Boolean isTracking, @Nullable RouteProgress routeProgress) {
        // Continue is shown when not tracking, and details need both tracking and a progress
        // value. true with progress gives (false, true); false gives (true, false).
        boolean showContinue = !isTracking;
        Intrinsics.checkNotNullExpressionValue(isTracking, "isUserTracked");
        return new NavigationEvent.ShowNavigationDetails(showContinue, isTracking && routeProgress != null);
    }
}
