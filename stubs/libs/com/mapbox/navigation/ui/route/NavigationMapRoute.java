// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.ui.route.NavigationMapRoute (no registry serves that SDK).
package com.mapbox.navigation.ui.route;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route line on a map, drawing nothing: it keeps the routes (the first is the primary one),
 * the style, whether alternatives show, and the last progress of the MapboxNavigation it follows;
 * when that progress is on another route (a reroute) that route becomes the primary one. It stops
 * following the navigation when its lifecycle owner is destroyed.
 * The map view and map are typed View and Object here (the real MapView and MapboxMap) so this
 * stand-in does not depend on the Mapbox map stand-in.
 */
public class NavigationMapRoute {

    private final View mapView;
    private final Object mapboxMap;
    private final int styleRes;
    private final List<DirectionsRoute> routes = new ArrayList<>();
    private final RouteProgressObserver progressObserver = new RouteProgressObserver() {
        @Override
        public void onRouteProgressChanged(RouteProgress routeProgress) {
            onProgress(routeProgress);
        }
    };
    private MapboxNavigation navigation;
    private boolean alternativesVisible = true;
    private RouteProgress routeProgress;

    private NavigationMapRoute(Builder builder) {
        this.mapView = builder.mapView;
        this.mapboxMap = builder.mapboxMap;
        this.styleRes = builder.styleRes;
        if (builder.lifecycleOwner != null) {
            builder.lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        stopFollowing();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /** The first route is the primary one, the others alternatives; an empty list clears them. */
    public void addRoutes(List<? extends DirectionsRoute> directionsRoutes) {
        routes.clear();
        routes.addAll(directionsRoutes);
    }

    public void showAlternativeRoutes(boolean alternativesVisible) {
        this.alternativesVisible = alternativesVisible;
    }

    /** Follows the navigation's route progress. */
    public void addProgressChangeListener(MapboxNavigation navigation) {
        if (this.navigation != null && this.navigation != navigation) {
            this.navigation.unregisterRouteProgressObserver(progressObserver);
        }
        this.navigation = navigation;
        navigation.registerRouteProgressObserver(progressObserver);
    }

    private void stopFollowing() {
        if (navigation != null) {
            navigation.unregisterRouteProgressObserver(progressObserver);
            navigation = null;
        }
    }

    /** Stand-in: the routes held, primary first. */
    public List<DirectionsRoute> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    /** Stand-in. */
    public boolean isAlternativesVisible() {
        return alternativesVisible;
    }

    /** Stand-in: the style resource given to the builder, 0 when none. */
    public int getStyleRes() {
        return styleRes;
    }

    /** Stand-in: the last route progress received, or null. */
    public RouteProgress getRouteProgress() {
        return routeProgress;
    }

    /** Stand-in: the map view given to the builder. */
    public View getMapView() {
        return mapView;
    }

    /** Stand-in: the map given to the builder. */
    public Object getMapboxMap() {
        return mapboxMap;
    }

    private void onProgress(RouteProgress progress) {
        routeProgress = progress;
        DirectionsRoute route = progress.getRoute();
        if (route != null && (routes.isEmpty() || !route.equals(routes.get(0)))) {
            routes.remove(route);
            routes.add(0, route);
        }
    }

    public static class Builder {

        private final View mapView;
        private final Object mapboxMap;
        private final LifecycleOwner lifecycleOwner;
        private int styleRes;

        /** mapView: the MapView; mapboxMap: its MapboxMap; lifecycleOwner: usually the activity. */
        public Builder(View mapView, Object mapboxMap, LifecycleOwner lifecycleOwner) {
            this.mapView = mapView;
            this.mapboxMap = mapboxMap;
            this.lifecycleOwner = lifecycleOwner;
        }

        public Builder withStyle(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public NavigationMapRoute build() {
            return new NavigationMapRoute(this);
        }
    }
}
