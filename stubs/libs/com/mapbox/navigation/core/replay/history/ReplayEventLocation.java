// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.replay.history.ReplayEventLocation (no registry serves that SDK).
package com.mapbox.navigation.core.replay.history;

/**
 * A replayed location: degrees, metres, seconds, metres per second. The optional values are null
 * when unknown.
 */
public class ReplayEventLocation {

    private final double lon;
    private final double lat;
    private final String provider;
    private final Double time;
    private final Double altitude;
    private final Double accuracyHorizontal;
    private final Double bearing;
    private final Double speed;

    public ReplayEventLocation(double lon, double lat, String provider, Double time,
            Double altitude, Double accuracyHorizontal, Double bearing, Double speed) {
        this.lon = lon;
        this.lat = lat;
        this.provider = provider;
        this.time = time;
        this.altitude = altitude;
        this.accuracyHorizontal = accuracyHorizontal;
        this.bearing = bearing;
        this.speed = speed;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getProvider() {
        return provider;
    }

    public Double getTime() {
        return time;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getAccuracyHorizontal() {
        return accuracyHorizontal;
    }

    public Double getBearing() {
        return bearing;
    }

    public Double getSpeed() {
        return speed;
    }

    /**
     * This stub's toString shows only lon, lat, bearing and speed, and it defines no equals or
     * hashCode; the SDK's ReplayEventLocation is a Kotlin data class, whose generated toString,
     * equals and hashCode cover all eight properties.
     */
    @Override
    public String toString() {
        return "ReplayEventLocation(lon=" + lon + ", lat=" + lat + ", bearing=" + bearing
                + ", speed=" + speed + ")";
    }
}
