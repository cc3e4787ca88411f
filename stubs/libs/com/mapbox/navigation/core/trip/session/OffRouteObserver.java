// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.trip.session.OffRouteObserver (no registry serves that SDK).
package com.mapbox.navigation.core.trip.session;

/** Told when the trip leaves the route (true) and when it is back on it (false). */
public interface OffRouteObserver {

    void onOffRouteStateChanged(boolean offRoute);
}
