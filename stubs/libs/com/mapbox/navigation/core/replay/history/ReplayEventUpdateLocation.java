// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.replay.history.ReplayEventUpdateLocation (no registry serves that SDK).
package com.mapbox.navigation.core.replay.history;

/** A replay event that moves the replayed device to a location. */
public class ReplayEventUpdateLocation implements ReplayEventBase {

    private final double eventTimestamp;
    private final ReplayEventLocation location;

    public ReplayEventUpdateLocation(double eventTimestamp, ReplayEventLocation location) {
        this.eventTimestamp = eventTimestamp;
        this.location = location;
    }

    @Override
    public double getEventTimestamp() {
        return eventTimestamp;
    }

    public ReplayEventLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "ReplayEventUpdateLocation(eventTimestamp=" + eventTimestamp + ", location="
                + location + ")";
    }
}
