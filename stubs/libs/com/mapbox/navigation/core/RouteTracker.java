// Part of the stand-in for the Mapbox Navigation SDK v1 (no registry serves that SDK): follows one route for MapboxNavigation; not an SDK class.
package com.mapbox.navigation.core;

import android.location.Location;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.api.directions.v5.models.VoiceInstructions;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.base.trip.model.RouteStepProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Places each location on the route: the nearest point of the step geometries (decoded at the
 * precision of the route's RouteOptions.geometries(), 6 unless it says "polyline") gives the leg,
 * the step and the share of the step travelled; distances and durations left come from the
 * Directions step values, the current step's in proportion to the share left. When the steps have
 * no geometry, the route geometry and the step distances are used instead. Legs before the current
 * one are not searched again. Also picks the banner instruction in force and the voice
 * instructions that have come due, each voice instruction once.
 */
final class RouteTracker {

    static final double EARTH_RADIUS_M = 6371008.8;
    /** Two candidate points closer than this to each other count as equally near. */
    private static final double TIE_METRES = 0.5;

    /** What one location gave. */
    static final class Result {
        final RouteProgress progress;
        /** Metres from the location to the nearest point of the route. */
        final double distanceFromRoute;
        /** The banner instruction that came into force with this location, or null. */
        final BannerInstructions newBanner;
        /** The voice instruction that came due with this location, or null. */
        final VoiceInstructions newVoice;

        Result(RouteProgress progress, double distanceFromRoute, BannerInstructions newBanner,
                VoiceInstructions newVoice) {
            this.progress = progress;
            this.distanceFromRoute = distanceFromRoute;
            this.newBanner = newBanner;
            this.newVoice = newVoice;
        }
    }

    /** A decoded line with the metres along it at each point. */
    private static final class Line {
        final List<Point> points;
        final double[] along;

        Line(List<Point> points) {
            this.points = points;
            this.along = new double[points.size()];
            for (int i = 1; i < points.size(); i++) {
                along[i] = along[i - 1] + distance(points.get(i - 1), points.get(i));
            }
        }

        double length() {
            return along.length == 0 ? 0.0 : along[along.length - 1];
        }
    }

    /** The nearest point of a line: metres away and metres along the line. */
    private static final class Projection {
        final double distance;
        final double along;

        Projection(double distance, double along) {
            this.distance = distance;
            this.along = along;
        }
    }

    private final DirectionsRoute route;
    private final List<RouteLeg> legs;
    /** Per leg, per step: the step's line, or null when it has no usable geometry. */
    private final List<List<Line>> stepLines = new ArrayList<>();
    private final boolean stepsHaveGeometry;
    private final Line routeLine;
    private int currentLeg;
    private String bannerKey;
    private final Set<String> spokenVoiceKeys = new HashSet<>();

    RouteTracker(DirectionsRoute route) {
        this.route = route;
        this.legs = route.legs() != null ? route.legs() : Collections.<RouteLeg>emptyList();
        int precision = precisionOf(route.routeOptions());
        boolean anyStepLine = false;
        for (RouteLeg leg : legs) {
            List<Line> lines = new ArrayList<>();
            for (LegStep step : steps(leg)) {
                Line line = decode(step.geometry(), precision);
                lines.add(line);
                anyStepLine |= line != null;
            }
            stepLines.add(lines);
        }
        this.stepsHaveGeometry = anyStepLine;
        this.routeLine = anyStepLine ? null : decode(route.geometry(), precision);
    }

    DirectionsRoute getRoute() {
        return route;
    }

    /** Null when neither the steps nor the route have a geometry to measure against. */
    Result track(Location location) {
        Point at = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        int legIndex;
        int stepIndex;
        double stepShare;
        double distanceFromRoute;
        if (stepsHaveGeometry) {
            Projection best = null;
            legIndex = currentLeg;
            stepIndex = 0;
            double bestShare = 0.0;
            for (int l = currentLeg; l < stepLines.size(); l++) {
                List<Line> lines = stepLines.get(l);
                for (int s = 0; s < lines.size(); s++) {
                    Line line = lines.get(s);
                    if (line == null) {
                        continue;
                    }
                    Projection projection = project(line, at);
                    if (best == null || projection.distance < best.distance - TIE_METRES) {
                        best = projection;
                        legIndex = l;
                        stepIndex = s;
                        bestShare = line.length() > 0.0 ? projection.along / line.length() : 1.0;
                    }
                }
            }
            if (best == null) {
                return null;
            }
            stepShare = bestShare;
            distanceFromRoute = best.distance;
        } else if (routeLine != null) {
            Projection projection = project(routeLine, at);
            distanceFromRoute = projection.distance;
            double share = routeLine.length() > 0.0 ? projection.along / routeLine.length() : 1.0;
            if (legs.isEmpty()) {
                legIndex = 0;
                stepIndex = 0;
                stepShare = share;
            } else {
                int[] position = new int[2];
                stepShare = locateByStepDistances(share, position);
                legIndex = position[0];
                stepIndex = position[1];
            }
        } else {
            return null;
        }
        currentLeg = legIndex;
        return result(legIndex, stepIndex, clamp(stepShare), distanceFromRoute);
    }

    /**
     * With only the route line: the step reached after the given share of the route, measured in
     * step distances. Writes leg and step into position and returns the share of that step done.
     */
    private double locateByStepDistances(double routeShare, int[] position) {
        double total = 0.0;
        for (RouteLeg leg : legs) {
            for (LegStep step : steps(leg)) {
                total += step.distance();
            }
        }
        double target = clamp(routeShare) * total;
        double before = 0.0;
        int lastLeg = -1;
        int lastStep = -1;
        for (int l = 0; l < legs.size(); l++) {
            List<LegStep> steps = steps(legs.get(l));
            for (int s = 0; s < steps.size(); s++) {
                double distance = steps.get(s).distance();
                lastLeg = l;
                lastStep = s;
                if (l >= currentLeg && target <= before + distance) {
                    position[0] = l;
                    position[1] = s;
                    return distance > 0.0 ? (target - before) / distance : 1.0;
                }
                before += distance;
            }
        }
        position[0] = Math.max(lastLeg, 0);
        position[1] = Math.max(lastStep, 0);
        return 1.0;
    }

    private Result result(int legIndex, int stepIndex, double stepShare, double distanceFromRoute) {
        RouteLegProgress legProgress = null;
        BannerInstructions banner = null;
        BannerInstructions newBanner = null;
        VoiceInstructions newVoice = null;
        double routeDistanceLeft;
        double routeDurationLeft;
        if (legs.isEmpty()) {
            // No legs: the route as a whole, by the share of its line travelled.
            double share = routeLine != null && routeLine.length() > 0.0 ? stepShare : 0.0;
            routeDistanceLeft = value(route.distance()) * (1.0 - share);
            routeDurationLeft = value(route.duration()) * (1.0 - share);
        } else {
            RouteLeg leg = legs.get(legIndex);
            List<LegStep> steps = steps(leg);
            RouteStepProgress stepProgress = null;
            double legDistanceLeft = 0.0;
            double legDurationLeft = 0.0;
            double legDistanceDone = 0.0;
            if (!steps.isEmpty()) {
                LegStep step = steps.get(stepIndex);
                double stepDistanceLeft = step.distance() * (1.0 - stepShare);
                double stepDurationLeft = step.duration() * (1.0 - stepShare);
                double stepDistanceDone = step.distance() - stepDistanceLeft;
                stepProgress = new RouteStepProgress(stepIndex, step, (float) stepDistanceLeft,
                        (float) stepDistanceDone, stepDurationLeft);
                legDistanceLeft = stepDistanceLeft;
                legDurationLeft = stepDurationLeft;
                for (int s = stepIndex + 1; s < steps.size(); s++) {
                    legDistanceLeft += steps.get(s).distance();
                    legDurationLeft += steps.get(s).duration();
                }
                for (int s = 0; s < stepIndex; s++) {
                    legDistanceDone += steps.get(s).distance();
                }
                legDistanceDone += stepDistanceDone;

                String prefix = legIndex + "/" + stepIndex + "/";
                List<BannerInstructions> banners = step.bannerInstructions();
                int bannerIndex = inForce(banners, stepDistanceLeft);
                if (bannerIndex >= 0) {
                    banner = banners.get(bannerIndex);
                    String key = prefix + bannerIndex;
                    if (!key.equals(bannerKey)) {
                        bannerKey = key;
                        newBanner = banner;
                    }
                }
                newVoice = dueVoice(step.voiceInstructions(), stepDistanceLeft, prefix);
            } else {
                legDistanceLeft = value(leg.distance());
                legDurationLeft = value(leg.duration());
            }
            legProgress = new RouteLegProgress(legIndex, leg, stepProgress, (float) legDistanceLeft,
                    (float) legDistanceDone, legDurationLeft);
            routeDistanceLeft = legDistanceLeft;
            routeDurationLeft = legDurationLeft;
            for (int l = legIndex + 1; l < legs.size(); l++) {
                routeDistanceLeft += legDistance(legs.get(l));
                routeDurationLeft += legDuration(legs.get(l));
            }
        }
        double routeDistance = route.distance() != null ? route.distance() : totalDistance();
        double routeDistanceDone = Math.max(0.0, routeDistance - routeDistanceLeft);
        RouteProgress progress = new RouteProgress(route, banner, legProgress,
                (float) routeDistanceLeft, (float) routeDistanceDone, routeDurationLeft);
        return new Result(progress, distanceFromRoute, newBanner, newVoice);
    }

    /**
     * Index of the banner in force with the given metres left in the step: the one with the
     * smallest distanceAlongGeometry not below them (the first banner when none is); -1 when the
     * step has none.
     */
    private static int inForce(List<BannerInstructions> banners, double stepDistanceLeft) {
        if (banners == null || banners.isEmpty()) {
            return -1;
        }
        int chosen = -1;
        for (int i = 0; i < banners.size(); i++) {
            double along = banners.get(i).distanceAlongGeometry();
            if (along + 1e-6 >= stepDistanceLeft
                    && (chosen < 0 || along < banners.get(chosen).distanceAlongGeometry())) {
                chosen = i;
            }
        }
        return chosen >= 0 ? chosen : 0;
    }

    /**
     * The voice instruction that came due (its distanceAlongGeometry reached) and was not spoken
     * yet; when several came due at once, the latest of them, and the others are dropped.
     */
    private VoiceInstructions dueVoice(List<VoiceInstructions> voices, double stepDistanceLeft,
            String prefix) {
        if (voices == null) {
            return null;
        }
        VoiceInstructions latest = null;
        for (int i = 0; i < voices.size(); i++) {
            VoiceInstructions voice = voices.get(i);
            Double along = voice.distanceAlongGeometry();
            if (along == null || along + 1e-6 < stepDistanceLeft) {
                continue;
            }
            if (spokenVoiceKeys.add(prefix + i)) {
                if (latest == null || along < value(latest.distanceAlongGeometry())) {
                    latest = voice;
                }
            }
        }
        return latest;
    }

    private double totalDistance() {
        double total = 0.0;
        for (RouteLeg leg : legs) {
            total += legDistance(leg);
        }
        return total;
    }

    private static double legDistance(RouteLeg leg) {
        if (leg.distance() != null) {
            return leg.distance();
        }
        double total = 0.0;
        for (LegStep step : steps(leg)) {
            total += step.distance();
        }
        return total;
    }

    private static double legDuration(RouteLeg leg) {
        if (leg.duration() != null) {
            return leg.duration();
        }
        double total = 0.0;
        for (LegStep step : steps(leg)) {
            total += step.duration();
        }
        return total;
    }

    private static List<LegStep> steps(RouteLeg leg) {
        return leg.steps() != null ? leg.steps() : Collections.<LegStep>emptyList();
    }

    private static int precisionOf(RouteOptions options) {
        if (options != null && DirectionsCriteria.GEOMETRY_POLYLINE.equals(options.geometries())) {
            return Constants.PRECISION_5;
        }
        return Constants.PRECISION_6;
    }

    private static Line decode(String geometry, int precision) {
        if (geometry == null || geometry.isEmpty()) {
            return null;
        }
        List<Point> points;
        try {
            points = PolylineUtils.decode(geometry, precision);
        } catch (RuntimeException e) {
            return null;
        }
        return points.isEmpty() ? null : new Line(points);
    }

    /**
     * Nearest point of the line to the location, measured on a local flat projection around the
     * location (good to well under a metre over the lengths of route segments).
     */
    private static Projection project(Line line, Point at) {
        List<Point> points = line.points;
        if (points.size() == 1) {
            return new Projection(distance(at, points.get(0)), 0.0);
        }
        double metresPerDegree = EARTH_RADIUS_M * Math.PI / 180.0;
        double cosLat = Math.cos(Math.toRadians(at.latitude()));
        double bestDistance = Double.POSITIVE_INFINITY;
        double bestAlong = 0.0;
        for (int i = 0; i < points.size() - 1; i++) {
            Point a = points.get(i);
            Point b = points.get(i + 1);
            double ax = (a.longitude() - at.longitude()) * cosLat * metresPerDegree;
            double ay = (a.latitude() - at.latitude()) * metresPerDegree;
            double dx = (b.longitude() - a.longitude()) * cosLat * metresPerDegree;
            double dy = (b.latitude() - a.latitude()) * metresPerDegree;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared > 0.0 ? -(ax * dx + ay * dy) / lengthSquared : 0.0;
            t = clamp(t);
            double px = ax + t * dx;
            double py = ay + t * dy;
            double distance = Math.sqrt(px * px + py * py);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestAlong = line.along[i] + t * (line.along[i + 1] - line.along[i]);
            }
        }
        return new Projection(bestDistance, bestAlong);
    }

    static double distance(Point a, Point b) {
        double lat1 = Math.toRadians(a.latitude());
        double lat2 = Math.toRadians(b.latitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static double clamp(double value) {
        return value < 0.0 ? 0.0 : (value > 1.0 ? 1.0 : value);
    }

    private static double value(Double value) {
        return value != null ? value : 0.0;
    }
}
