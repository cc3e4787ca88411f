// Stand-in for the Mapbox Navigation SDK v1 object com.mapbox.navigation.core.MapboxNavigationProvider (no registry serves that SDK).
package com.mapbox.navigation.core;

import com.mapbox.navigation.base.options.NavigationOptions;

/** Keeps the one MapboxNavigation of the process. */
public final class MapboxNavigationProvider {

    private static MapboxNavigation mapboxNavigation;

    private MapboxNavigationProvider() {
    }

    /** Makes the instance; one made before and not destroyed is destroyed first. */
    public static synchronized MapboxNavigation create(NavigationOptions navigationOptions) {
        if (mapboxNavigation != null) {
            mapboxNavigation.onDestroy();
        }
        mapboxNavigation = new MapboxNavigation(navigationOptions);
        return mapboxNavigation;
    }

    /** The instance; throws IllegalStateException when none is created. */
    public static synchronized MapboxNavigation retrieve() {
        if (mapboxNavigation == null || mapboxNavigation.isDestroyed()) {
            throw new IllegalStateException("MapboxNavigation is not created: call create() first");
        }
        return mapboxNavigation;
    }

    /** Destroys the instance, if any. */
    public static synchronized void destroy() {
        if (mapboxNavigation != null) {
            mapboxNavigation.onDestroy();
            mapboxNavigation = null;
        }
    }

    public static synchronized boolean isCreated() {
        return mapboxNavigation != null && !mapboxNavigation.isDestroyed();
    }
}
