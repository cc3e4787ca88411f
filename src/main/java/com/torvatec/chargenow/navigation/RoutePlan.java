/*
 * Holds a trip's start and destination coordinates together with the RouteMap of routes keyed by
 * RoutePreference. The constructor rejects null arguments, and the getters return the stored
 * objects.
 */
package com.torvatec.chargenow.navigation;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RoutePlan {
    private final LatLng start;
    private final LatLng destination;
    private final RouteMap routes;

    public RoutePlan(@NotNull LatLng start, @NotNull LatLng destination, @NotNull RouteMap routes) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(routes, "routes");
        this.start = start;
        this.destination = destination;
        // The map is kept by reference, so changes made through getRoutes are seen by every holder
        // of this plan.
        this.routes = routes;
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getDestination() {
        return destination;
    }

    public RouteMap getRoutes() {
        return routes;
    }
}
