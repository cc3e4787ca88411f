/*
 * Estimates the battery level at the current location from a trip plan. It gathers every path
 * element of every step, finds the element nearest to the location and reports that element's
 * estimated state-of-charge percentage. Nearness is straight-line distance, and ties keep the
 * element that comes first in plan order. INSTANCE is the shared stateless instance.
 */
package com.torvatec.chargenow.navigation;

import android.location.Location;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.trip.planning.TripPlan;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

final class NearestStateOfChargeFinder<T1, T2, R> implements BiFunction<Location, TripPlan, Option<? extends Float>> {
    public static final NearestStateOfChargeFinder INSTANCE;

    @Override
    public final Option<Float> apply(Location currentLocation, TripPlan currentRoute) {
        // Steps whose path is null are skipped, so their points take no part in the search;
        // flattening keeps the step order.
        Collection<List<PlanResponse.PathElement>> paths = new ArrayList<>();
        for (PlanResponse.Step step : currentRoute.getPlanSegments()) {
            List<PlanResponse.PathElement> path = step.getPath();
            if (path != null) {
                paths.add(path);
            }
        }

        // path element of the plan closest to the current location
        Iterator<PlanResponse.PathElement> iterator = CollectionsKt.flatten(paths).iterator();
        PlanResponse.PathElement result = null;
        if (iterator.hasNext()) {
            result = iterator.next();
            if (iterator.hasNext()) {
                // When there is only one element, it is returned without any distance being
                // measured.
                Location location = new Location("gps");
                location.setLatitude(result.getLatitude());
                location.setLongitude(result.getLongitude());
                float minDistance = location.distanceTo(currentLocation);
                do {
                    PlanResponse.PathElement element = iterator.next();
                    Location elementLocation = new Location("gps");
                    elementLocation.setLatitude(element.getLatitude());
                    elementLocation.setLongitude(element.getLongitude());
                    float distanceTo = elementLocation.distanceTo(currentLocation);
                    // The best element is replaced only on a strictly shorter distance, so
                    // distances 50, 30, 30 select the second element.
                    if (Float.compare(minDistance, distanceTo) > 0) {
                        result = element;
                        minDistance = distanceTo;
                    }
                } while (iterator.hasNext());
            }
        }
        // When the plan has no path elements at all, null is handed to toOptional instead of a
        // percentage.
        return OptionalExtensions.toOptional(result != null ? Float.valueOf(result.getEstimatedStateOfChargePercentage()) : null);
    }

    static {
        NearestStateOfChargeFinder nearestStateOfChargeFinder = new NearestStateOfChargeFinder();
        INSTANCE = nearestStateOfChargeFinder;
    }
}
