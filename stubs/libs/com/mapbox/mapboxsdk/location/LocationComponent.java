// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.location.LocationComponent (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Shows the user's location on the map (it draws nothing here) and can keep the camera on it.
 * Once activated and enabled, and while the map view is started, it takes updates from its
 * location engine on the main looper. In a tracking camera mode each location moves the camera
 * to it (TRACKING_GPS also turns the camera to the location's bearing); a user drag on the map
 * ends tracking (camera mode NONE). Camera animations take effect at once and their callbacks run
 * on the main looper. Camera modes and render modes are the SDK's int values (CameraMode.NONE = 8,
 * TRACKING = 24, TRACKING_COMPASS = 32, TRACKING_GPS = 34, TRACKING_GPS_NORTH = 36;
 * RenderMode.COMPASS = 4, GPS = 8, NORMAL = 18).
 */
public final class LocationComponent {

    private static final int CAMERA_NONE = 8;
    private static final int CAMERA_TRACKING = 24;
    private static final int CAMERA_TRACKING_COMPASS = 32;
    private static final int CAMERA_TRACKING_GPS = 34;
    private static final int CAMERA_TRACKING_GPS_NORTH = 36;
    private static final int RENDER_NORMAL = 18;
    private static final long DEFAULT_INTERVAL_MILLIS = 1000L;

    private final MapboxMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationEngineCallback<LocationEngineResult> engineCallback =
            new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    if (result != null && result.getLastLocation() != null) {
                        onNewLocation(result.getLastLocation());
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                }
            };

    private LocationComponentOptions options;
    private LocationEngine locationEngine;
    private LocationEngineRequest locationEngineRequest;
    private boolean activated;
    private boolean enabled;
    private boolean started;
    private boolean listening;
    private int cameraMode = CAMERA_NONE;
    private int renderMode = RENDER_NORMAL;
    private Location lastKnownLocation;

    /** Made by MapboxMap.getLocationComponent, one per map. */
    public LocationComponent(MapboxMap map) {
        this.map = map;
    }

    public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
        if (!activated) {
            activated = true;
            map.addOnMoveListener(new MapboxMap.OnMoveListener() {
                @Override
                public void onMoveBegin(MoveGestureDetector detector) {
                    if (isTracking(cameraMode)) {
                        setCameraMode(CAMERA_NONE);
                    }
                }

                @Override
                public void onMove(MoveGestureDetector detector) {
                }

                @Override
                public void onMoveEnd(MoveGestureDetector detector) {
                }
            });
        }
        LocationComponentOptions given = activationOptions.locationComponentOptions();
        options = given != null ? given : LocationComponentOptions.builder(activationOptions.context()).build();
        LocationEngine engine = activationOptions.locationEngine();
        if (engine == null && activationOptions.useDefaultLocationEngine()) {
            engine = LocationEngineProvider.getBestLocationEngine(activationOptions.context());
        }
        LocationEngineRequest request = activationOptions.locationEngineRequest();
        if (request == null) {
            request = new LocationEngineRequest.Builder(DEFAULT_INTERVAL_MILLIS)
                    .setFastestInterval(DEFAULT_INTERVAL_MILLIS)
                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                    .build();
        }
        stopListening();
        locationEngine = engine;
        locationEngineRequest = request;
        updateListening();
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public LocationComponentOptions getLocationComponentOptions() {
        return options;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        enabled = isEnabled;
        updateListening();
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setCameraMode(int cameraMode) {
        setCameraMode(cameraMode, 750L, null, null, null, null);
    }

    /**
     * Sets the camera mode. When it tracks and a location is known, the camera moves to the
     * location with the given zoom, bearing and tilt (null keeps the current value). The listener
     * then hears that the transition finished.
     */
    public void setCameraMode(final int cameraMode, long transitionDuration, Double zoom, Double bearing, Double tilt,
            final OnLocationCameraTransitionListener transitionListener) {
        this.cameraMode = cameraMode;
        if (isTracking(cameraMode) && lastKnownLocation != null) {
            CameraPosition current = map.getCameraPosition();
            double nextBearing = bearing != null ? bearing : trackedBearing(current.bearing);
            moveCamera(new CameraPosition(toLatLng(lastKnownLocation),
                    zoom != null ? zoom : current.zoom,
                    tilt != null ? tilt : current.tilt,
                    nextBearing));
        }
        if (transitionListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    transitionListener.onLocationCameraTransitionFinished(cameraMode);
                }
            });
        }
    }

    public int getCameraMode() {
        return cameraMode;
    }

    /** Zooms while the camera tracks the location; otherwise the callback hears onCancel. */
    public void zoomWhileTracking(double zoomLevel, long animationDuration, final MapboxMap.CancelableCallback callback) {
        final boolean tracking = isTracking(cameraMode);
        if (tracking) {
            CameraPosition current = map.getCameraPosition();
            moveCamera(new CameraPosition(current.target, zoomLevel, current.tilt, current.bearing));
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tracking) {
                        callback.onFinish();
                    } else {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    /** Tilts while the camera tracks the location; otherwise does nothing. */
    public void tiltWhileTracking(double tilt) {
        if (isTracking(cameraMode)) {
            CameraPosition current = map.getCameraPosition();
            moveCamera(new CameraPosition(current.target, current.zoom, tilt, current.bearing));
        }
    }

    /** The newest location from the engine, or null. */
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    // ---- map view lifecycle ----

    public void onStart() {
        started = true;
        updateListening();
    }

    public void onStop() {
        started = false;
        updateListening();
    }

    public void onDestroy() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        updateListening();
    }

    // ---- internals ----

    private void updateListening() {
        boolean want = activated && enabled && started && locationEngine != null;
        if (want && !listening) {
            listening = true;
            locationEngine.getLastLocation(engineCallback);
            locationEngine.requestLocationUpdates(locationEngineRequest, engineCallback, Looper.getMainLooper());
        } else if (!want) {
            stopListening();
        }
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            locationEngine.removeLocationUpdates(engineCallback);
        }
    }

    private void onNewLocation(Location location) {
        lastKnownLocation = location;
        if (isTracking(cameraMode)) {
            CameraPosition current = map.getCameraPosition();
            moveCamera(new CameraPosition(toLatLng(location), current.zoom, current.tilt,
                    trackedBearing(current.bearing)));
        }
    }

    private double trackedBearing(double currentBearing) {
        if (cameraMode == CAMERA_TRACKING_GPS_NORTH) {
            return 0.0;
        }
        if (cameraMode == CAMERA_TRACKING_GPS && lastKnownLocation != null && lastKnownLocation.hasBearing()) {
            return lastKnownLocation.getBearing();
        }
        return currentBearing;
    }

    private void moveCamera(final CameraPosition position) {
        map.moveCamera(new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return position;
            }
        });
    }

    private static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    private static boolean isTracking(int cameraMode) {
        return cameraMode == CAMERA_TRACKING || cameraMode == CAMERA_TRACKING_COMPASS
                || cameraMode == CAMERA_TRACKING_GPS || cameraMode == CAMERA_TRACKING_GPS_NORTH;
    }
}
