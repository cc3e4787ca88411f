/*
 * Takes a location and a trip plan, finds the plan step whose path passes closest and reports that
 * step's maximum speed. Each step is scored by the straight-line distance from the location to the
 * nearest point of its path. The lowest score wins, and ties keep the earlier step. The result is
 * Some(max speed) only when the winning step's isModSpeed is true, otherwise None. INSTANCE is a
 * shared stateless instance, and all working state is local to each call.
 */
package com.torvatec.chargenow.navigation;

import android.location.Location;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.Iterator;

final class NearestRouteDistanceFinder<T1, T2, R> implements BiFunction<Location, TripPlan, Option<? extends Double>> {
    public static final NearestRouteDistanceFinder INSTANCE;

    @Override
    public final Option<Double> apply(Location currentLocation, TripPlan currentRoute) {
        // One Location is reused for every path point, with its coordinates overwritten before
        // each distanceTo call, so no object is allocated per point.
        Location routeLocation = new Location("");
        Iterator<PlanResponse.Step> it = currentRoute.getPlanSegments().iterator();
        PlanResponse.Step result = null;
        if (it.hasNext()) {
            result = it.next();
            // A plan with a single step returns that step without measuring any distance; scoring
            // starts only when there are at least two steps.
            if (it.hasNext()) {
                // nearest point of the first step
                Iterator<LatLng> it2 = result.getLatLngPath().iterator();
                LatLng nearestPoint = null;
                if (it2.hasNext()) {
                    nearestPoint = it2.next();
                    // A one-point path keeps that point as the nearest one and skips the loop.
                    if (it2.hasNext()) {
                        routeLocation.setLatitude(nearestPoint.latitude);
                        routeLocation.setLongitude(nearestPoint.longitude);
                        float minPointDistance = routeLocation.distanceTo(currentLocation);
                        do {
                            LatLng point = it2.next();
                            routeLocation.setLatitude(point.latitude);
                            routeLocation.setLongitude(point.longitude);
                            float distanceTo = routeLocation.distanceTo(currentLocation);
                            // The best point is replaced only on a strictly shorter distance, so
                            // the first of equally near points stays: distances 120, 80, 80 pick
                            // the second point.
                            if (Float.compare(minPointDistance, distanceTo) > 0) {
                                nearestPoint = point;
                                minPointDistance = distanceTo;
                            }
                        } while (it2.hasNext());
                    }
                }
                // A step with an empty path gets a point built from Float.MAX_VALUE coordinates,
                // so it still gets a distance and can be compared like any other step.
                if (nearestPoint == null) {
                    double farAway = Float.MAX_VALUE;
                    nearestPoint = new LatLng(farAway, farAway);
                }
                routeLocation.setLatitude(nearestPoint.latitude);
                routeLocation.setLongitude(nearestPoint.longitude);
                float minDistance = routeLocation.distanceTo(currentLocation);
                // Each remaining step is scored the same way as the first and checked against the
                // best score so far.
                do {
                    PlanResponse.Step step = it.next();
                    // nearest point of this step
                    Iterator<LatLng> it3 = step.getLatLngPath().iterator();
                    LatLng nearestStepPoint = null;
                    if (it3.hasNext()) {
                        nearestStepPoint = it3.next();
                        if (it3.hasNext()) {
                            routeLocation.setLatitude(nearestStepPoint.latitude);
                            routeLocation.setLongitude(nearestStepPoint.longitude);
                            float minSegmentDistance = routeLocation.distanceTo(currentLocation);
                            do {
                                LatLng point = it3.next();
                                routeLocation.setLatitude(point.latitude);
                                routeLocation.setLongitude(point.longitude);
                                float distanceTo2 = routeLocation.distanceTo(currentLocation);
                                if (Float.compare(minSegmentDistance, distanceTo2) > 0) {
                                    nearestStepPoint = point;
                                    minSegmentDistance = distanceTo2;
                                }
                            } while (it3.hasNext());
                        }
                    }
                    if (nearestStepPoint == null) {
                        double farAway = Float.MAX_VALUE;
                        nearestStepPoint = new LatLng(farAway, farAway);
                    }
                    routeLocation.setLatitude(nearestStepPoint.latitude);
                    routeLocation.setLongitude(nearestStepPoint.longitude);
                    float distanceTo3 = routeLocation.distanceTo(currentLocation);
                    // A later step wins only when it is strictly closer; with equal distances the
                    // earlier step is kept.
                    if (Float.compare(minDistance, distanceTo3) > 0) {
                        result = step;
                        minDistance = distanceTo3;
                    }
                } while (it.hasNext());
            }
        }
        PlanResponse.Step min = result;
        // An empty plan leaves result null and gives None, and so does a nearest step that is not
        // marked isModSpeed.
        return min != null && min.isModSpeed()
                ? (Option) new Option.Some<>(Double.valueOf(min.getMaxSpeed()))
                : Option.None.INSTANCE;
    }

    static {
        NearestRouteDistanceFinder nearestRouteDistanceFinder = new NearestRouteDistanceFinder();
        INSTANCE = nearestRouteDistanceFinder;
    }
}
