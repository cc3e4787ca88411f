/*
 * Contract for saving a trip planning options list and reading it back as a non-null list.
 */
package com.torvatec.chargenow.trip;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TripPlanningOptionsStore {

    void saveOptions(@NotNull List<TripPlanningOptions> options);

    @NotNull
    List<TripPlanningOptions> get();

}
