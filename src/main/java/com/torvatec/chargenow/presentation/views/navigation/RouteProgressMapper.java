/*
 * Wraps each route progress update in an UpdateNavigationInstructions event. It holds no state, so
 * the presenter shares one INSTANCE.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.navigation.base.trip.model.RouteProgress;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class RouteProgressMapper<T, R> implements Function<RouteProgress, NavigationEvent.UpdateNavigationInstructions> {
    public static final RouteProgressMapper INSTANCE = new RouteProgressMapper<>();

    RouteProgressMapper() {
    }

    @Override
    public final NavigationEvent.UpdateNavigationInstructions apply(final RouteProgress it) {
        // Throws on null input instead of emitting an update with no progress.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new NavigationEvent.UpdateNavigationInstructions(it);
    }
}
