package com.torvatec.chargenow.selection;

import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.trip.planning.StopInfo;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What the trip planner shows on the map: the amenities near a stop and the selected stop.
 * SelectionStore (this package) implements it.
 */
public interface TripPlannerMapService {
    void showAmenities(@NotNull List<Amenity> amenityList);

    @NotNull
    Flowable<List<Amenity>> observeAmenities();

    @NotNull
    Flowable<StopInfo> observeSelectedStop();

    void showStop(@NotNull StopInfo stop);

    /** Clears the amenities shown. */
    void release();
}
