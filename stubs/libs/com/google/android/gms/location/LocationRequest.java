// Stand-in for the Google Play services class com.google.android.gms.location.LocationRequest (Play services cannot run here).
package com.google.android.gms.location;

/** How often, and how precisely, a FusedLocationProviderClient should report locations. */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The default priority (balanced power and accuracy). */
    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60L * 60L * 1000L;
    private long fastestInterval = 10L * 60L * 1000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private float smallestDisplacement;
    private long maxWaitTime;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Metres a location must move from the last one to be reported. */
    public LocationRequest setSmallestDisplacement(float metres) {
        if (metres < 0) {
            throw new IllegalArgumentException("invalid displacement: " + metres);
        }
        this.smallestDisplacement = metres;
        return this;
    }

    /** Longest delay before batched locations are delivered; the stand-in delivers at once. */
    public LocationRequest setMaxWaitTime(long millis) {
        this.maxWaitTime = millis;
        return this;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public long getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        return "LocationRequest{interval=" + interval + ", fastestInterval=" + fastestInterval
                + ", priority=" + priority + ", smallestDisplacement=" + smallestDisplacement
                + ", maxWaitTime=" + maxWaitTime + "}";
    }
}
