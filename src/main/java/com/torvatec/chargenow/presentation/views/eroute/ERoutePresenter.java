/*
 * Defines what a route presenter offers: events() streams ERouteState values, and the other
 * methods carry view commands: cancel the route, refresh, set an amenity distance, or select a
 * waypoint.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.data.searchitems.Waypoint;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface ERoutePresenter {

    @NotNull
    Flowable<ERouteState> events();

    void cancelRoute();

    void setAmenityDistance(int amenityDistance);

    void refresh();

    void selectStop(@NotNull Waypoint stop);

}
