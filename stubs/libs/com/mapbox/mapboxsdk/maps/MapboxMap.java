// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.maps.MapboxMap (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map that draws nothing. It keeps its camera, style, UI settings, location component and move
 * listeners. A camera update takes effect at once. setStyle loads the style on the next turn of
 * the main looper and then calls back; only the newest setStyle call is answered. A one-finger
 * drag on the MapView pans the camera and runs the move listeners.
 */
public class MapboxMap {

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /** Web-Mercator tile size of Mapbox maps, in pixels at zoom 0 before density. */
    private static final double TILE_SIZE = 512.0;
    private static final double MIN_ZOOM = 0.0;
    private static final double MAX_ZOOM = 25.5;
    private static final double MAX_LATITUDE = 85.05112878;
    /** Map size used while the view is not laid out, in dp. */
    private static final int DEFAULT_WIDTH_DP = 360;
    private static final int DEFAULT_HEIGHT_DP = 640;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0, 0.0);
    private Style style;
    private Style loadingStyle;
    private LocationComponent locationComponent;
    private boolean started;
    private boolean destroyed;

    MapboxMap(MapView view) {
        this.view = view;
    }

    // ---- style ----

    /** Loads the style at the URI (e.g. "mapbox://styles/mapbox/streets-v11") and then calls back. */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style next = new Style(uri);
        loadingStyle = next;
        style = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || loadingStyle != next) {
                    return;
                }
                loadingStyle = null;
                next.markLoaded();
                style = next;
                if (callback != null) {
                    callback.onStyleLoaded(next);
                }
            }
        });
    }

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        return style;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        if (next != null) {
            cameraPosition = clamp(next);
        }
    }

    /** Takes effect at once; there is no animation to watch. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera that shows the bounds inside the map view less the padding (left, top, right,
     * bottom, in pixels). Bearing is not taken into account when fitting.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        double west = mercatorX(bounds.getLonWest());
        double east = mercatorX(bounds.getLonEast());
        double north = mercatorY(bounds.getLatNorth());
        double south = mercatorY(bounds.getLatSouth());
        int left = padding.length > 0 ? padding[0] : 0;
        int top = padding.length > 1 ? padding[1] : 0;
        int right = padding.length > 2 ? padding[2] : 0;
        int bottom = padding.length > 3 ? padding[3] : 0;
        double roomX = Math.max(1, width() - left - right);
        double roomY = Math.max(1, height() - top - bottom);
        double tile = TILE_SIZE * density();
        double zoom = MAX_ZOOM;
        if (east - west > 0) {
            zoom = Math.min(zoom, log2(roomX / (tile * (east - west))));
        }
        if (south - north > 0) {
            zoom = Math.min(zoom, log2(roomY / (tile * (south - north))));
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // The bounds' centre goes to the centre of the padded area, so the view's centre sits off
        // it by half the difference of opposite paddings.
        double world = tile * Math.pow(2.0, zoom);
        double centreX = (west + east) / 2.0 - ((left - right) / 2.0) / world;
        double centreY = (north + south) / 2.0 - ((top - bottom) / 2.0) / world;
        return new CameraPosition(toLatLng(centreX, centreY), zoom, tilt, bearing);
    }

    // ---- settings, location ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent(this);
            if (started) {
                locationComponent.onStart();
            }
        }
        return locationComponent;
    }

    // ---- listeners ----

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        moveListeners.remove(listener);
    }

    // ---- called by MapView ----

    void onStart() {
        started = true;
        if (locationComponent != null) {
            locationComponent.onStart();
        }
    }

    void onStop() {
        started = false;
        if (locationComponent != null) {
            locationComponent.onStop();
        }
    }

    void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (locationComponent != null) {
            locationComponent.onDestroy();
        }
        moveListeners.clear();
    }

    void notifyMoveBegin(MoveGestureDetector detector) {
        for (OnMoveListener listener : moveListeners) {
            listener.onMoveBegin(detector);
        }
    }

    /** Pans the camera by a finger move of (dx, dy) screen pixels, then tells the listeners. */
    void notifyMove(MoveGestureDetector detector, float dx, float dy) {
        double world = TILE_SIZE * density() * Math.pow(2.0, cameraPosition.zoom);
        double angle = Math.toRadians(cameraPosition.bearing);
        double worldDx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double worldDy = dx * Math.sin(angle) + dy * Math.cos(angle);
        double x = mercatorX(cameraPosition.target.getLongitude()) - worldDx / world;
        double y = mercatorY(cameraPosition.target.getLatitude()) - worldDy / world;
        cameraPosition = new CameraPosition(toLatLng(x, y), cameraPosition.zoom, cameraPosition.tilt,
                cameraPosition.bearing);
        for (OnMoveListener listener : moveListeners) {
            listener.onMove(detector);
        }
    }

    void notifyMoveEnd(MoveGestureDetector detector) {
        for (OnMoveListener listener : moveListeners) {
            listener.onMoveEnd(detector);
        }
    }

    // ---- projection (Web Mercator, x and y in [0, 1]) ----

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : Math.round(DEFAULT_WIDTH_DP * density());
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : Math.round(DEFAULT_HEIGHT_DP * density());
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }

    private static LatLng toLatLng(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double clampedY = Math.max(0.0, Math.min(1.0, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * clampedY))));
        return new LatLng(latitude, longitude);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    /** Zoom into [0, 25.5], tilt into [0, 60], bearing into [0, 360); no target keeps the current one. */
    private CameraPosition clamp(CameraPosition position) {
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        double tilt = Math.max(0.0, Math.min(60.0, position.tilt));
        double bearing = ((position.bearing % 360.0) + 360.0) % 360.0;
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        return new CameraPosition(target, zoom, tilt, bearing);
    }
}
