package com.torvatec.chargenow.presentation.views.map.map;

import android.app.Activity;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.Viewport;
import com.torvatec.chargenow.data.abrp.Amenity;

import io.reactivex.rxjava3.core.Flowable;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface MapViewModel {
    void applyFilter(@NotNull PointOfInterest filter);

    void attachActivity(@NotNull Activity activity);

    void centerOnUser();

    void clearSearch();

    void dismissPanel();

    @NotNull
    Flowable<Unit> observeFeatureFlags();

    @NotNull
    Flowable<MapEvent> observeCameraUpdates();

    void loadFavorites();

    boolean isPanelExpanded();

    boolean isSearchActive();

    void onPause();

    void onResume();

    void onSearchQueryChanged(@NotNull String query);

    void refreshMarkers();

    void refreshViewport();

    void reloadData();

    void setAbrpData(@NotNull Amenity abrpData);

    void setSheetListener(@NotNull MapPresenter.EntryOrigin nativeSheetCallback);

    void setTrafficEnabled(boolean enabled);

    void showFragmentByTag(@NotNull String tag);

    void hideAllPanels();

    void startLocationUpdates();

    void stopLocationUpdates();

    void stopRouteCalculationAndZoom();

    void toggleFilterPanel();

    void updateViewport(@NotNull Viewport viewport, boolean isZoomToFit);
    final class DefaultImpls {
        /**
         * Kotlin default-argument bridge. Bit 2 of i marks isZoomToFit as omitted.
         */
        public static void updateViewport(MapViewModel $this, Viewport viewport, boolean isZoomToFit, int i, Object obj) {
            // A non-null obj marks a super call, which always throws here.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateViewport");
            }
            if ((i & 2) != 0) {
                // An omitted isZoomToFit becomes false. With i = 0 the passed value is kept.
                isZoomToFit = false;
            }
            $this.updateViewport(viewport, isZoomToFit);
        }
    }
}
