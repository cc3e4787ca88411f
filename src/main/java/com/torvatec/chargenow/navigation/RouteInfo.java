/*
 * Route record holding a start and destination waypoint plus the list of route points. Its
 * distance and duration views both read the destination waypoint's values measured from the
 * previous stop, and hasValidRoute combines them with the point list.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RouteInfo {
    private final Waypoint start;
    private final Waypoint destination;
    private final List<LatLng> routePoints;

    public RouteInfo(@NotNull Waypoint start, @NotNull Waypoint destination, @NotNull List<LatLng> routePoints) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(routePoints, "routePoints");
        this.start = start;
        this.destination = destination;
        this.routePoints = routePoints;
    }

    public Waypoint getStart() {
        return start;
    }

    /**
     * Builds a new Attempts on each call from the destination's distance-from-previous value; the
     * start waypoint is not consulted.
     */
    public Attempts getStartInfo() {
        return new Attempts(destination.getDistanceFromPrevious().getValue());
    }

    public Limit getDestinationInfo() {
        return new Limit(destination.getDurationFromPrevious().getValue());
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public boolean hasValidRoute() {
        // True only when the point list is non-empty and both the wrapped distance and the wrapped
        // duration are strictly positive, so a zero value on either side fails the check.
        return ((!routePoints.isEmpty() && getStartInfo().getAttempts() > 0) && getDestinationInfo().getLimit() > 0);
    }

    public String toString() {
        return "Route(start=" + start + ", destination=" + destination + ")";
    }

    // Bit 4 of the mask selects an empty list for the route points
    public RouteInfo(Waypoint start, Waypoint destination, List routePoints, int mask, DefaultConstructorMarker marker) {
        // Other mask bits and the marker argument are ignored; for example, mask 5 still selects
        // the empty list, while mask 3 keeps the given list.
        this(start, destination, (mask & 4) != 0 ? new ArrayList() : routePoints);
    }
}
