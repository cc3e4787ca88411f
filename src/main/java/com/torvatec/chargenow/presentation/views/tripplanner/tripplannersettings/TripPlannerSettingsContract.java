/*
 * Declares the presenter side of the trip planner settings screen. getUiStates supplies one stream
 * of TripPlannerSettingsUpdate values to render, and the other methods bring user actions and
 * lifecycle events in. In the implementation here, onResume starts location updates and onPause
 * stops them.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;

import com.ibm.icu.util.Calendar;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface TripPlannerSettingsContract {
    @NotNull
    public abstract Flowable<TripPlannerSettingsUpdate> getUiStates();

    public abstract void returnToMap();

    public abstract void resetFilters();

    public abstract void selectRoute(@NotNull String routeId);

    public abstract void applyOptions(@NotNull TripPlanningOptions options);

    public abstract void selectDepartureTime(@NotNull Calendar calendar);

    public abstract void requestCurrentCharge();

    public abstract void onPause();

    public abstract void onResume();
}
