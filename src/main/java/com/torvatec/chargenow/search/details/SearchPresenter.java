package com.torvatec.chargenow.search.details;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the search details screen. Results arrive as SearchEvent values on the getEvents
 * stream, not as return values.
 */
public interface SearchPresenter {
    /**
     * A stream of events from the presenter.
     *
     * @return stream of events
     */
    @NotNull
    Flowable<SearchEvent> getEvents();

    /**
     * Shows the route to a specific station
     *
     * @param station PointOfInterest of the station.
     */
    void showRoute(@NotNull PointOfInterest station);

    /**
     * Clear any route being displayed
     */
    void clearRoute();

    /**
     * Set the user's current location
     *
     * @param latLng LatLng of the user's current location
     */
    void setCurrentLocation(@NotNull LatLng latLng);
}
