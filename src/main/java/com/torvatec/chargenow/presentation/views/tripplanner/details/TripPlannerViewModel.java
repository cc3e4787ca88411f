/*
 * Contract for the trip details view model: a stream of screen states, a filter for a charger's
 * amenity categories, and a call that ends planning.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.data.abrp.AmenityCategory;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TripPlannerViewModel {

    @NotNull
    Flowable<TripPlannerState> observeStates();
    @NotNull
    List<AmenityCategory> filterStations(@Nullable List<? extends AmenityCategory> chargeStations);

    void stopPlanning();
}
