// Stand-in for the Google Play services class com.google.android.gms.maps.GoogleMap (the Google Maps renderer cannot run here).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing. It keeps the markers, polylines, camera, padding, settings and
 * listeners it is given. A camera update takes effect at once (getCameraPosition reads the new
 * position straight away); the camera listeners and the CancelableCallback run afterwards on the
 * main looper, in the order move-started, move, callback, idle. A newer camera update, or
 * stopAnimation, cancels a pending one (its callback gets onCancel).
 * Tests can read the map's contents and act as the user through the methods marked "stand-in".
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Map size used while the map has no laid-out view, in dp. */
    private static final int DEFAULT_WIDTH_DP = 360;
    private static final int DEFAULT_HEIGHT_DP = 640;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private View view;

    private CameraPosition cameraPosition =
            new CameraPosition(new LatLng(0.0, 0.0), CameraUpdate.MIN_ZOOM, 0.0f, 0.0f);
    private CameraMove pendingMove;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    /**
     * Stand-in constructor. MapView and SupportMapFragment make the map and attach their view,
     * whose size the camera math uses; a map made by a test without a view acts as 360 x 640 dp.
     */
    public GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
    }

    // ---- markers and lines

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    // ---- camera

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final Projection getProjection() {
        return new Projection(cameraPosition, width(), height(), padding, density());
    }

    public final void moveCamera(CameraUpdate update) {
        startMove(update.resolve(width(), height(), padding, density()),
                OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        startMove(update.resolve(width(), height(), padding, density()),
                OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /** The duration is not simulated; the move finishes on the next turn of the main looper. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        animateCamera(update, callback);
    }

    public final void stopAnimation() {
        CameraMove move = pendingMove;
        if (move != null) {
            pendingMove = null;
            mainHandler.removeCallbacks(move);
            if (move.callback != null) {
                move.callback.onCancel();
            }
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    private void startMove(CameraPosition target, int reason, CancelableCallback callback) {
        CameraMove previous = pendingMove;
        if (previous != null) {
            pendingMove = null;
            mainHandler.removeCallbacks(previous);
            if (previous.callback != null) {
                previous.callback.onCancel();
            }
        }
        cameraPosition = target;
        CameraMove move = new CameraMove(reason, callback);
        pendingMove = move;
        mainHandler.post(move);
    }

    /** The listener calls of one camera move, run on the main looper after the move was asked for. */
    private final class CameraMove implements Runnable {
        final int reason;
        final CancelableCallback callback;

        CameraMove(int reason, CancelableCallback callback) {
            this.reason = reason;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (pendingMove != this) {
                return;
            }
            pendingMove = null;
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(reason);
            }
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    }

    // ---- appearance and settings (stored only)

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        this.mapType = type;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Stores the style; returns true as the style is taken as it is. */
    public final boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.onCameraMoveListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.onCameraMoveStartedListener = listener;
    }

    // ---- stand-in only: what a test reads and how it acts as the user

    /** Stand-in: the markers now on the map, oldest first. */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in: the polylines now on the map, oldest first. */
    public final List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Stand-in: the style last given to setMapStyle, or null. */
    public final MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /**
     * Stand-in: the user taps a marker. The marker-click listener runs; when there is none or it
     * returns false, the map does its default and centres the camera on the marker.
     * Returns what the listener returned (false without one).
     */
    public final boolean clickMarker(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map: " + marker);
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            CameraPosition now = cameraPosition;
            animateCamera(new CameraUpdate(
                    new CameraPosition(marker.getPosition(), now.zoom, now.tilt, now.bearing)), null);
        }
        return consumed;
    }

    /** Stand-in: the user taps the map (not a marker) at {@code point}. */
    public final void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** Stand-in: the user long-presses the map at {@code point}. */
    public final void longClickMap(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    /** Stand-in: the user drags or pinches the camera to {@code position} (reason REASON_GESTURE). */
    public final void moveCameraByGesture(CameraPosition position) {
        startMove(position, OnCameraMoveStartedListener.REASON_GESTURE, null);
    }

    // ---- view geometry

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth()
                : Math.round(DEFAULT_WIDTH_DP * density());
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight()
                : Math.round(DEFAULT_HEIGHT_DP * density());
    }
}
