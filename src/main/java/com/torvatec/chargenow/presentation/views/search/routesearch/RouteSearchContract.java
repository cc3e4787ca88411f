package com.torvatec.chargenow.presentation.views.search.routesearch;

import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.navigation.RoutePreference;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * The route search screen's presenter: start and destination in, route alternatives and the chosen
 * route out as RouteSearchEvents.
 */
public interface RouteSearchContract {
    @NotNull
    Flowable<RouteSearchEvent> getEvents();

    /** Asks for the current location (the start while no end is set). */
    void onStart();

    /** Makes the last known location the destination. */
    void onStop();

    /** Swaps start and destination and asks for the reverse route. */
    void clearRoute();

    void onRouteOptionSelected(@NotNull RoutePreference option);

    /** Makes the last known location the start. */
    void refreshLocation();

    /** Sets the start. */
    void selectPoi(@NotNull POISearchItem item);

    /** Sets the destination. */
    void showPoi(@NotNull POISearchItem item);
}
