// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.base.options.NavigationOptions (no registry serves that SDK).
package com.mapbox.navigation.base.options;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.navigation.base.route.Router;

/**
 * What a MapboxNavigation is made with: the application context, the access token, the location
 * engine its trip session listens to, and (stand-in only) the route source that requestRoutes
 * asks. Without a location engine, build() takes the device's best one.
 */
public class NavigationOptions {

    private final Context applicationContext;
    private final String accessToken;
    private final LocationEngine locationEngine;
    private final Router router;

    private NavigationOptions(Builder builder, LocationEngine locationEngine) {
        this.applicationContext = builder.applicationContext;
        this.accessToken = builder.accessToken;
        this.locationEngine = locationEngine;
        this.router = builder.router;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    /** Stand-in: the route source requestRoutes asks, or null for the default router. */
    public Router getRouter() {
        return router;
    }

    public static class Builder {

        private final Context applicationContext;
        private String accessToken;
        private LocationEngine locationEngine;
        private Router router;

        public Builder(Context applicationContext) {
            if (applicationContext == null) {
                throw new IllegalArgumentException("applicationContext == null");
            }
            this.applicationContext = applicationContext.getApplicationContext() != null
                    ? applicationContext.getApplicationContext() : applicationContext;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        /**
         * Stand-in: the route source for MapboxNavigation.requestRoutes; without one it asks the
         * default router (MapboxOffboardRouter).
         */
        public Builder router(Router router) {
            this.router = router;
            return this;
        }

        public NavigationOptions build() {
            LocationEngine engine = locationEngine != null
                    ? locationEngine : LocationEngineProvider.getBestLocationEngine(applicationContext);
            return new NavigationOptions(this, engine);
        }
    }
}
