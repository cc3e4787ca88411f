// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.trip.session.RouteProgressObserver (no registry serves that SDK).
package com.mapbox.navigation.core.trip.session;

import com.mapbox.navigation.base.trip.model.RouteProgress;

/** Told the route progress at each location update of an active trip session with a route. */
public interface RouteProgressObserver {

    void onRouteProgressChanged(RouteProgress routeProgress);
}
