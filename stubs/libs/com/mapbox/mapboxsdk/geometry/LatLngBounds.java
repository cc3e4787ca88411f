// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.geometry.LatLngBounds (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

/** The smallest lat/lng rectangle holding some points (plain minimum and maximum of each axis). */
public final class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    private LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2.0, (lonEast + lonWest) / 2.0);
    }

    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }

    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder() {
        }

        public Builder includes(List<LatLng> latLngs) {
            points.addAll(latLngs);
            return this;
        }

        /** As with the real SDK, a rectangle needs at least two points. */
        public LatLngBounds build() {
            // Fewer than two points throw IllegalStateException in this stub, whereas the real SDK
            // throws its own InvalidLatLngBoundsException.
            if (points.size() < 2) {
                throw new IllegalStateException(
                        "Cannot create a LatLngBounds from " + points.size() + " items (at least 2 needed)");
            }
            double north = -90.0;
            double south = 90.0;
            double east = Double.NEGATIVE_INFINITY;
            double west = Double.POSITIVE_INFINITY;
            for (LatLng point : points) {
                north = Math.max(north, point.getLatitude());
                south = Math.min(south, point.getLatitude());
                east = Math.max(east, point.getLongitude());
                west = Math.min(west, point.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
