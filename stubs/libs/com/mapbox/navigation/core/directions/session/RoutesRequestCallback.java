// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.directions.session.RoutesRequestCallback (no registry serves that SDK).
package com.mapbox.navigation.core.directions.session;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.List;

/** The answer to MapboxNavigation.requestRoutes, given on the main thread. */
public interface RoutesRequestCallback {

    void onRoutesReady(List<? extends DirectionsRoute> routes);

    void onRoutesRequestFailure(Throwable throwable, RouteOptions routeOptions);

    void onRoutesRequestCanceled(RouteOptions routeOptions);
}
