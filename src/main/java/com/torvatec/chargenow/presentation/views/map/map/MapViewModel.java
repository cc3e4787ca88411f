/*
 * Declares what the map screen asks of its view model: route and event streams, lifecycle hooks,
 * station loading and selection, and handlers for amenities, search, QR codes, location, warnings
 * and route editing. Station loading takes a force flag, and the one-argument form passes false
 * for it.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import android.app.Activity;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.Viewport;
import com.torvatec.chargenow.data.abrp.Amenity;

import io.reactivex.rxjava3.core.Flowable;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * The map screen's view model (MapPresenter): what MapActivity and its bottom sheet ask of it.
 */
public interface MapViewModel {
    @NotNull
    Flowable<MapRouteState> routes();

    @NotNull
    Flowable<Unit> events();

    void onCreate();

    void onPause();

    void onResume();

    boolean isRouteActive();

    boolean isTripPlannerActive();

    void loadStations(@NotNull Viewport viewport, boolean forceUpdate);

    /**
     * Loads the stations of the viewport unless it is the one loaded last.
     */
    default void loadStations(@NotNull Viewport viewport) {
        loadStations(viewport, false);
    }

    void onStationSelected(@NotNull PointOfInterest station);

    void selectStationById(@NotNull String id);

    void deselectStation();

    void onAmenitySelected(@NotNull Amenity amenity);

    void onAmenityDetailsClosed();

    void onAnnouncementShown();

    void onLocationPermissionResult(boolean granted);

    void onMyLocationClicked();

    void onQrCodeClicked(@NotNull QrScannerOrigin origin);

    void onSearchItemSelected();

    void onSearchDetailsClosed();

    void onWarningDialogConfirmed(@NotNull Activity activity);

    void addToRoute();

    void removeFromRoute();

    void clearRoute();

    void loadRoute(@NotNull String routeItemId);

    void setDeepLinkPoolId(@NotNull String poolId);

    void showDeepLinkPool();

    void trackFavoritesClick();

    void openRemoteCharging();

    void setSelectedStationAsDestination();
    final class DefaultImpls {
        /**
         * Takes a bit mask of omitted arguments, and a non-null last argument makes it throw. Bit
         * 2 set replaces isZoomToFit with false, and the value then goes to loadStations as
         * forceUpdate, so mask 2 calls loadStations(viewport, false).
         */
        public static void updateViewport(MapViewModel $this, Viewport viewport, boolean isZoomToFit, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateViewport");
            }
            if ((i & 2) != 0) {
                isZoomToFit = false;
            }
            $this.loadStations(viewport, isZoomToFit);
        }
    }
}
