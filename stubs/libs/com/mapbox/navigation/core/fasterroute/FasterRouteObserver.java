// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.fasterroute.FasterRouteObserver (no registry serves that SDK).
package com.mapbox.navigation.core.fasterroute;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import java.util.List;

/**
 * Told, every restartAfterMillis during a trip session, about the routes found from the current
 * location to the rest of the route's waypoints, and whether the first of them is faster.
 */
public interface FasterRouteObserver {

    /** Milliseconds between two checks; DefaultImpls gives the default, five minutes. */
    long restartAfterMillis();

    void onFasterRoute(DirectionsRoute currentRoute, List<? extends DirectionsRoute> alternatives,
            boolean isAlternativeFaster);

    /** The default of restartAfterMillis, as Kotlin callers of the interface reach it from Java. */
    final class DefaultImpls {

        public static final long DEFAULT_RESTART_AFTER_MILLIS = 5L * 60L * 1000L;

        private DefaultImpls() {
        }

        public static long restartAfterMillis(FasterRouteObserver observer) {
            return DEFAULT_RESTART_AFTER_MILLIS;
        }
    }
}
