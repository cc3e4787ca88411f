// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.base.trip.model.RouteStepProgress (no registry serves that SDK).
package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.LegStep;

/** Progress on one step of a leg: distances in metres, durations in seconds. */
public class RouteStepProgress {

    private final int stepIndex;
    private final LegStep step;
    private final float distanceRemaining;
    private final float distanceTraveled;
    private final double durationRemaining;

    public RouteStepProgress(int stepIndex, LegStep step, float distanceRemaining,
            float distanceTraveled, double durationRemaining) {
        this.stepIndex = stepIndex;
        this.step = step;
        this.distanceRemaining = distanceRemaining;
        this.distanceTraveled = distanceTraveled;
        this.durationRemaining = durationRemaining;
    }

    /** Index of this step in its leg's steps, from 0. */
    public int getStepIndex() {
        return stepIndex;
    }

    public LegStep getStep() {
        return step;
    }

    /** Metres left to the end of this step. */
    public float getDistanceRemaining() {
        return distanceRemaining;
    }

    /** Metres travelled since the start of this step. */
    public float getDistanceTraveled() {
        return distanceTraveled;
    }

    /** Seconds left to the end of this step. */
    public double getDurationRemaining() {
        return durationRemaining;
    }

    @Override
    public String toString() {
        return "RouteStepProgress(stepIndex=" + stepIndex + ", distanceRemaining="
                + distanceRemaining + ", distanceTraveled=" + distanceTraveled + ")";
    }
}
