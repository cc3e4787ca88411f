// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.base.trip.model.RouteProgress (no registry serves that SDK).
package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;

/**
 * Where a trip stands on its route at one location: the route, the banner instruction in force,
 * the progress on the current leg, and the distance (metres) and duration (seconds) left to the
 * end of the route. MapboxNavigation makes one per location update.
 */
public class RouteProgress {

    private final DirectionsRoute route;
    private final BannerInstructions bannerInstructions;
    private final RouteLegProgress currentLegProgress;
    private final float distanceRemaining;
    private final float distanceTraveled;
    private final double durationRemaining;

    public RouteProgress(DirectionsRoute route, BannerInstructions bannerInstructions,
            RouteLegProgress currentLegProgress, float distanceRemaining, float distanceTraveled,
            double durationRemaining) {
        this.route = route;
        this.bannerInstructions = bannerInstructions;
        this.currentLegProgress = currentLegProgress;
        this.distanceRemaining = distanceRemaining;
        this.distanceTraveled = distanceTraveled;
        this.durationRemaining = durationRemaining;
    }

    public DirectionsRoute getRoute() {
        return route;
    }

    /** The banner instruction in force on the current step, or null when the step has none. */
    public BannerInstructions getBannerInstructions() {
        return bannerInstructions;
    }

    /** Null when the route has no legs. */
    public RouteLegProgress getCurrentLegProgress() {
        return currentLegProgress;
    }

    /** Metres left to the end of the route. */
    public float getDistanceRemaining() {
        return distanceRemaining;
    }

    /** Metres travelled since the start of the route. */
    public float getDistanceTraveled() {
        return distanceTraveled;
    }

    /** Seconds left to the end of the route. */
    public double getDurationRemaining() {
        return durationRemaining;
    }

    @Override
    public String toString() {
        return "RouteProgress(distanceRemaining=" + distanceRemaining + ", durationRemaining="
                + durationRemaining + ", currentLegProgress=" + currentLegProgress + ")";
    }
}
