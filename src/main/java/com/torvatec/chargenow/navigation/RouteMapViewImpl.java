/*
 * Draws a route on a Mapbox map. drawRoute stores the map and loads a street style; once the style
 * is ready, it turns on the location puck if permission is granted and places numbered waypoint
 * markers plus a destination marker. Each marker is an image, a GeoJSON source and a symbol layer
 * sharing one id, and markerIds remembers these ids so that clearMarkers can remove all three. A
 * relay starting at true records whether the camera follows the user: clearRoute restores tracking
 * and sets it true, while fitBounds and the end of a drag set it false.
 */
package com.torvatec.chargenow.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.location.LocationPermissionState;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.feedback.MapMarkerFactory;
import com.torvatec.chargenow.R;
import com.jakewharton.rxrelay3.BehaviorRelay;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RouteMapViewImpl implements RouteMapView {

    private final Context context;
    private final LocationPermissionState permissionService;
    private final DebugSettings debugSettingsService;
    /**
     * Used as the location source in place of the platform's best engine when debug route
     * simulation is on.
     */
    private final com.mapbox.navigation.core.replay.ReplayLocationEngine replayLocationEngine;

    /**
     * Starts at true, so a subscriber sees tracking as on before any gesture or bounds fit.
     */
    private BehaviorRelay<Boolean> isUserTrackedRelay = BehaviorRelay.createDefault(true);
    private @Nullable
    MapboxMap map;
    /**
     * Insertion-ordered ids of every marker added since the last clear; a duplicate id collapses
     * into one entry.
     */
    private final Set<String> markerIds = new LinkedHashSet<>();

    public RouteMapViewImpl(
            @NotNull Context context,
            @NotNull LocationPermissionState permissionService,
            @NotNull DebugSettings debugSettingsService,
            @NotNull com.mapbox.navigation.core.replay.ReplayLocationEngine replayLocationEngine
    ) {
        this.context = context;
        this.permissionService = permissionService;
        this.debugSettingsService = debugSettingsService;
        this.replayLocationEngine = replayLocationEngine;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void drawRoute(@NotNull MapboxMap map, @NotNull List<Point> waypoints, @NotNull Point destination) {
        // Stored first because every helper, including the style callback below, reads the map
        // through getMap.
        this.map = map;
        MapboxMap m = getMap();
        if (m != null) {
            // Markers are drawn only after this style has loaded, because addMarker attaches
            // images, sources and layers to the map's current style.
            m.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
                if (permissionService.isGranted()) {
                    initLocationUi(style);
                }
                drawStops(waypoints, destination);
            });
        }
        // Registered on every call, so calling drawRoute again on the same map adds another move
        // listener.
        listenForUserGestures();
    }

    @Override
    public void drawStops(@NotNull List<Point> waypoints, @NotNull Point destination) {
        // Clearing first removes the old image, source and layer for each id, so reused ids such
        // as "0" or "DESTINATION" are added to a style that no longer holds them.
        clearMarkers();
        showWaypointMarkers(waypoints);
        showDestinationMarker(destination);
    }

    @Override
    public void clearRoute() {
        MapboxMap m = getMap();
        if (m != null) {
            LocationComponent c = m.getLocationComponent();
            if (c != null) {
                // Render mode 8 and camera mode 34 are the same values enableLocationComponent
                // sets, so clearing a route returns the puck and camera to their initial tracking
                // setup.
                c.setRenderMode(8);
            }
        }
        m = getMap();
        if (m != null) {
            LocationComponent c = m.getLocationComponent();
            if (c != null) {
                // Animates back into that camera mode over 1000 ms at zoom 17 with tilt 45,
                // matching the zoom and tilt applied on activation and by CameraCallback; a null
                // bearing leaves the bearing unset.
                c.setCameraMode(
                        34,
                        1000L,
                        17.0,
                        null,
                        45.0,
                        null
                );
            }
        }
        // Published after both calls, even when no map or location component is present.
        isUserTrackedRelay.accept(true);
    }

    @Override
    public void fitBounds(@NotNull List<? extends LatLng> positions, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The bounds are the smallest box that contains every given position.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.includes((List<LatLng>) positions);
        LatLngBounds bounds = builder.build();
        MapboxMap m = getMap();
        if (m != null) {
            // Bearing and tilt are set to 0, and the four paddings, in pixels, inset the area the
            // bounds must fit into.
            m.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    0.0,
                    0.0,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom
            ));
        }
        // Fitting bounds moves the camera away from the user, so the tracking flag drops to false,
        // even when no map is set.
        isUserTrackedRelay.accept(false);
    }

    @Override
    public Flowable<Boolean> observeMapReady() {
        // LATEST keeps only the newest tracking value for subscribers that fall behind.
        return isUserTrackedRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    private void showDestinationMarker(@NotNull Point destination) {
        Bitmap destinationMarker = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_map_route_end_point, null, 2, null);
        // The destination uses a fixed id, so at most one destination marker exists after each
        // clear.
        addMarker("DESTINATION", destinationMarker, destination, 1.0F);
    }

    private void addMarker(String markerId, Bitmap markerIcon, Point point, float iconSize) {
        MapboxMap m = getMap();
        if (m != null) {
            Style style = m.getStyle();
            if (style != null) {
                // The image, source and layer all use markerId, which is how clearMarkers finds
                // all three again.
                style.addImage(markerId, markerIcon);

                GeoJsonSource source = new GeoJsonSource(markerId, Feature.fromGeometry(point));
                style.addSource(source);

                SymbolLayer symbolLayer = new SymbolLayer(markerId, markerId);
                // Allowing overlap and ignoring placement keeps every marker drawn, even where
                // markers collide with each other or with other symbols.
                symbolLayer.withProperties(
                        PropertyFactory.iconImage(markerId),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconSize(iconSize)
                );
                style.addLayer(symbolLayer);
            }

        }
        // The id is recorded even when no map or style was available, so a later clear still tries
        // to remove it.
        markerIds.add(markerId);
    }

    private void showWaypointMarkers(@NotNull List<Point> waypoints) {
        int index = 0;
        for (Point point : waypoints) {
            int number = index + 1;
            // Guards against int overflow of the counter; throwIndexOverflow throws, so the
            // following throw null is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            // Markers are labelled from 1 but keyed by their zero-based index
            Bitmap chargingStationMarker = MapMarkerFactory.createMarkerIcon$default(
                    MapMarkerFactory.INSTANCE,
                    R.drawable.ic_pool_available_selected,
                    String.valueOf(number),
                    false,
                    0.0F,
                    true,
                    12,
                    null
            );

            // For example, the third waypoint gets the id "2" and shows the label 3, and numeric
            // ids never clash with "DESTINATION".
            addMarker(
                    String.valueOf(index),
                    chargingStationMarker, point,
                    1.0F
            );
            index = number;
        }
    }

    private void clearMarkers() {
        MapboxMap m = getMap();
        if (m != null) {
            Style style = m.getStyle();
            if (style != null) {
                for (String markerId : markerIds) {
                    // The layer is removed before its source because the layer was built to read
                    // from the source with the same id.
                    style.removeLayer(markerId);
                    style.removeSource(markerId);
                    style.removeImage(markerId);
                }
            }
        }
        // The id set is emptied even when nothing could be removed because no map or style was
        // present.
        markerIds.clear();
    }

    private void listenForUserGestures() {
        MapboxMap m = getMap();
        if (m != null) {
            m.addOnMoveListener(new MapboxMap.OnMoveListener() {

                @Override
                public void onMoveBegin(@NotNull MoveGestureDetector detector) {
                    Intrinsics.checkNotNullParameter(detector, "detector");
                }

                @Override
                public void onMove(@NotNull MoveGestureDetector detector) {
                    Intrinsics.checkNotNullParameter(detector, "detector");
                }

                @Override
                public void onMoveEnd(@NotNull MoveGestureDetector detector) {
                    Intrinsics.checkNotNullParameter(detector, "detector");
                    // Only the end of a drag marks the camera as no longer following the user;
                    // begin and move events do nothing beyond the null check.
                    isUserTrackedRelay.accept(false);
                }
            });
        }
    }

    private void enableLocationComponent(Style style) {
        LocationComponentOptions.Builder optionsBuilder = LocationComponentOptions.builder(context);
        optionsBuilder.gpsDrawable(R.drawable.ic_navigation_puck);
        optionsBuilder.backgroundDrawable(R.drawable.ic_navigation_puck_background);
        LocationComponentOptions options = optionsBuilder.build();
        Intrinsics.checkNotNullExpressionValue(options, "LocationComponentOptions\u2026\n                .build()");
        // With debug route simulation on, the replay engine feeds the puck replayed locations
        // instead of device fixes.
        LocationEngine engine = debugSettingsService.isRouteSimulationEnabled() ? replayLocationEngine : LocationEngineProvider.getBestLocationEngine(context);
        Intrinsics.checkNotNullExpressionValue(engine, "if (debugSettingsService\u2026Engine(context)\n        }");

        LocationComponentActivationOptions.Builder activationBuilder = LocationComponentActivationOptions.builder(context, style);
        activationBuilder.locationEngine(engine);
        activationBuilder.locationComponentOptions(options);
        activationBuilder.useDefaultLocationEngine(true);
        // Requests updates every 750 ms, with the fastest interval set to the same 750 ms.
        LocationEngineRequest.Builder requestBuilder = new LocationEngineRequest.Builder(750L);
        requestBuilder.setFastestInterval(750L);
        requestBuilder.setPriority(0);
        activationBuilder.locationEngineRequest(requestBuilder.build());
        LocationComponentActivationOptions activationOptions = activationBuilder.build();

        MapboxMap m = getMap();
        if (m != null) {
            LocationComponent c = m.getLocationComponent();
            if (c != null) {
                // The component is activated before it is enabled and before its render and camera
                // modes are set, since those calls act on an activated component.
                c.activateLocationComponent(activationOptions);
                c.setLocationComponentEnabled(true);
                c.setRenderMode(8);
                c.setCameraMode(34);
                // Zooms to 17 over 1000 ms; when that animation finishes, CameraCallback tilts the
                // camera to 45 degrees, while a cancelled animation skips the tilt.
                c.zoomWhileTracking(17.0, 1000L, new CameraCallback(c));
            }
        }
    }

    private void initLocationUi(Style style) {
        // Reached only from drawRoute after its permission check, which is why the
        // missing-permission lint is suppressed on drawRoute.
        enableLocationComponent(style);
        MapboxMap m = getMap();
        // The compass and zoom gestures are switched on only when a map is present.
        UiSettings ui = m != null ? m.getUiSettings() : null;
        if (ui != null) {
            ui.setCompassEnabled(true);
        }
        if (ui != null) {
            ui.setZoomGesturesEnabled(true);
        }
    }

    @Override
    public @Nullable MapboxMap getMap() {
        return map;
    }
}
