/*
 * Describes a navigation screen as a Flowable stream of NavigationEvent values plus commands. The
 * commands start and stop guidance, show or hide alternative and faster routes, set padding, reset
 * the camera and draw a route on a given map.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.navigation.RouteMode;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NavigationView {
    @NotNull
    Flowable<NavigationEvent> getEvents();

    void clearRoute();

    void toggleMute();

    void startNavigation();

    void stopNavigation();

    void showFasterRoute(@NotNull DirectionsRoute route);

    void hideFasterRoute();

    void showAlternativeRoute(@NotNull PlanResponse.Route route);

    /**
     * Arguments run top, right, bottom, left, clockwise from the top, so a caller that passes left
     * first shifts every side.
     */
    void setPadding(int top, int right, int bottom, int left);

    void hideNavigationPanel();

    void resetCamera();

    void drawRoute(@NotNull MapboxMap mapboxMap, @NotNull List<Point> geometry, @NotNull Point destination, @NotNull RouteMode mode);
}
