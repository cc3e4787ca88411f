// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.replay.route.ReplayRouteMapper (no registry serves that SDK).
package com.mapbox.navigation.core.replay.route;

import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.navigation.core.replay.history.ReplayEventBase;
import com.mapbox.navigation.core.replay.history.ReplayEventLocation;
import com.mapbox.navigation.core.replay.history.ReplayEventUpdateLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a route line into replay location events: a drive along the line at a steady
 * CRUISE_SPEED_MPS, one location a second (timestamps in seconds from 0), each heading along the
 * line, ending on its last point.
 */
public class ReplayRouteMapper {

    /** Metres per second of the simulated drive (90 km/h). */
    public static final double CRUISE_SPEED_MPS = 25.0;

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final String PROVIDER = "ReplayRoute";

    public ReplayRouteMapper() {
    }

    /**
     * Events for a line encoded as a polyline of precision 6 (the navigation default); empty for a
     * null or empty geometry.
     */
    public List<ReplayEventBase> mapGeometry(String geometry) {
        if (geometry == null || geometry.isEmpty()) {
            return new ArrayList<>();
        }
        return mapPoints(PolylineUtils.decode(geometry, Constants.PRECISION_6));
    }

    private static List<ReplayEventBase> mapPoints(List<Point> points) {
        List<ReplayEventBase> events = new ArrayList<>();
        if (points.isEmpty()) {
            return events;
        }
        if (points.size() == 1) {
            events.add(event(0.0, points.get(0), null, 0.0));
            return events;
        }
        double time = 0.0;
        int segment = 0;
        double offsetInSegment = 0.0;
        events.add(event(time, points.get(0), bearing(points.get(0), points.get(1)), CRUISE_SPEED_MPS));
        while (segment < points.size() - 1) {
            // Walk CRUISE_SPEED_MPS metres along the line from the last event.
            double toGo = CRUISE_SPEED_MPS;
            Point from = points.get(segment);
            Point to = points.get(segment + 1);
            double length = distance(from, to);
            while (offsetInSegment + toGo > length && segment < points.size() - 1) {
                toGo -= length - offsetInSegment;
                segment++;
                offsetInSegment = 0.0;
                if (segment < points.size() - 1) {
                    from = points.get(segment);
                    to = points.get(segment + 1);
                    length = distance(from, to);
                }
            }
            if (segment >= points.size() - 1) {
                // The line ends within this second: the last event is its end, reached early.
                Point last = points.get(points.size() - 1);
                Point beforeLast = points.get(points.size() - 2);
                double covered = CRUISE_SPEED_MPS - toGo;
                time += covered / CRUISE_SPEED_MPS;
                if (covered > 0.0) {
                    events.add(event(time, last, bearing(beforeLast, last), 0.0));
                }
                break;
            }
            offsetInSegment += toGo;
            double fraction = length > 0.0 ? offsetInSegment / length : 0.0;
            Point at = Point.fromLngLat(
                    from.longitude() + (to.longitude() - from.longitude()) * fraction,
                    from.latitude() + (to.latitude() - from.latitude()) * fraction);
            time += 1.0;
            events.add(event(time, at, bearing(from, to), CRUISE_SPEED_MPS));
        }
        return events;
    }

    private static ReplayEventUpdateLocation event(double time, Point point, Double bearing, double speed) {
        ReplayEventLocation location = new ReplayEventLocation(point.longitude(), point.latitude(),
                PROVIDER, time, null, 3.0, bearing, speed);
        return new ReplayEventUpdateLocation(time, location);
    }

    private static double distance(Point a, Point b) {
        double lat1 = Math.toRadians(a.latitude());
        double lat2 = Math.toRadians(b.latitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees, 0 to 360 clockwise from north. */
    private static double bearing(Point a, Point b) {
        double lat1 = Math.toRadians(a.latitude());
        double lat2 = Math.toRadians(b.latitude());
        double dLon = Math.toRadians(b.longitude() - a.longitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double degrees = Math.toDegrees(Math.atan2(y, x));
        return (degrees + 360.0) % 360.0;
    }
}
