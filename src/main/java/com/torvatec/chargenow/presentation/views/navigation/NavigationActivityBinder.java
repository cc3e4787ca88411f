/*
 * Static setters that each assign one supplied object to a field of the given
 * MapboxNavigationActivity, so those fields must be visible from this package.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.location.LocationPermissionState;

// Writes injected dependencies straight into the activity's fields.
public final class NavigationActivityBinder {
    /**
     * Nothing is checked, so a null argument is stored as it is.
     */
    public static void setTripId(MapboxNavigationActivity fragment, String tripId) {
        fragment.mapboxApiToken = tripId;
    }

    public static void setRouteSettings(MapboxNavigationActivity fragment, LocationPermissionState value) {
        fragment.permissionService = value;
    }

    public static void setNavigationSession(MapboxNavigationActivity fragment, io.reactivex.rxjava3.disposables.CompositeDisposable value) {
        fragment.subscriptions = value;
    }

    public static void setNavigationView(MapboxNavigationActivity fragment, NavigationView value) {
        fragment.viewModel = value;
    }
}
