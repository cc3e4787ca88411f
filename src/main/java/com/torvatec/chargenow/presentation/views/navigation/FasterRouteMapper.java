/*
 * Wraps each route emitted by the navigation service in a ShowNavigationRoute event. The presenter
 * maps its alternative-route stream through the shared INSTANCE.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class FasterRouteMapper<T, R> implements Function<DirectionsRoute, NavigationEvent.ShowNavigationRoute> {
    public static final FasterRouteMapper INSTANCE = new FasterRouteMapper<>();

    FasterRouteMapper() {
    }

    @Override
    public final NavigationEvent.ShowNavigationRoute apply(final DirectionsRoute it) {
        // Throws on null input rather than emitting an event with no route.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new NavigationEvent.ShowNavigationRoute(it);
    }
}
