/*
 * Attaches one fetched list of pool data to every trip of a plan. assignPoolData is called on each
 * trip with the whole list, and the same trip objects are returned in their original order. The
 * presenter creates one attacher per plan response, holding that plan's trips.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.trip.planning.TripPlan;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class TripPoolDataAttacher<T, R> implements Function {
    final List trips;

    public final List<TripPlan> apply(List<PointOfInterest.Pool> poolDataList) {
        Iterable plannedTrips = this.trips;
        // Capacity is taken from the trip count, with 10 when the size is unknown.
        ArrayList<TripPlan> updatedTrips = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(plannedTrips, 10));
        for (TripPlan trip : (Iterable<TripPlan>) plannedTrips) {
            Intrinsics.checkNotNullExpressionValue(poolDataList, "poolDataList");
            trip.assignPoolData(poolDataList);
            updatedTrips.add(trip);
        }

        return updatedTrips;
    }

    @Override
    public Object apply(Object poolDataList) {
        return apply((List) poolDataList);
    }

    TripPoolDataAttacher(List trips) {
        this.trips = trips;
    }
}
