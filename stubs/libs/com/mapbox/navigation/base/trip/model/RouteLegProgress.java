// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.base.trip.model.RouteLegProgress (no registry serves that SDK).
package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.RouteLeg;

/** Progress on one leg of the route: distances in metres, durations in seconds. */
public class RouteLegProgress {

    private final int legIndex;
    private final RouteLeg routeLeg;
    private final RouteStepProgress currentStepProgress;
    private final float distanceRemaining;
    private final float distanceTraveled;
    private final double durationRemaining;

    public RouteLegProgress(int legIndex, RouteLeg routeLeg, RouteStepProgress currentStepProgress,
            float distanceRemaining, float distanceTraveled, double durationRemaining) {
        this.legIndex = legIndex;
        this.routeLeg = routeLeg;
        this.currentStepProgress = currentStepProgress;
        this.distanceRemaining = distanceRemaining;
        this.distanceTraveled = distanceTraveled;
        this.durationRemaining = durationRemaining;
    }

    /** Index of this leg in the route's legs, from 0. */
    public int getLegIndex() {
        return legIndex;
    }

    public RouteLeg getRouteLeg() {
        return routeLeg;
    }

    /** Null when the leg has no steps. */
    public RouteStepProgress getCurrentStepProgress() {
        return currentStepProgress;
    }

    /** Metres left to the end of this leg. */
    public float getDistanceRemaining() {
        return distanceRemaining;
    }

    /** Metres travelled since the start of this leg. */
    public float getDistanceTraveled() {
        return distanceTraveled;
    }

    /** Seconds left to the end of this leg. */
    public double getDurationRemaining() {
        return durationRemaining;
    }

    @Override
    public String toString() {
        return "RouteLegProgress(legIndex=" + legIndex + ", distanceRemaining=" + distanceRemaining
                + ", durationRemaining=" + durationRemaining + ", currentStepProgress="
                + currentStepProgress + ")";
    }
}
