// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.base.route.Router (no registry serves that SDK).
package com.mapbox.navigation.base.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.List;

/**
 * A source of routes for MapboxNavigation.requestRoutes: the one given through
 * NavigationOptions.Builder.router, else MapboxOffboardRouter (the Directions server of the app's
 * settings). The callback may be called on any thread.
 */
public interface Router {

    void getRoute(RouteOptions routeOptions, Callback callback);

    /** Cancels the requests in flight; their callbacks get onCanceled. */
    default void cancel() {
    }

    interface Callback {

        void onResponse(List<? extends DirectionsRoute> routes);

        void onFailure(Throwable throwable);

        void onCanceled();
    }
}
