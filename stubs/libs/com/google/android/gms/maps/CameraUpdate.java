// Stand-in for the Google Play services class com.google.android.gms.maps.CameraUpdate (the Google Maps renderer cannot run here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: either a whole camera position, or a rectangle to fit
 * into the map view with some padding.
 */
public final class CameraUpdate {

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int boundsPadding;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.boundsPadding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int boundsPadding) {
        this.position = null;
        this.bounds = bounds;
        this.boundsPadding = boundsPadding;
    }

    /** The camera after this update on a map of the given size, map padding and density. */
    CameraPosition resolve(int width, int height, int[] mapPadding, float density) {
        if (position != null) {
            return position;
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        double spanX = east - west;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double spanY = south - north;
        double roomX = Math.max(1, width - mapPadding[0] - mapPadding[2] - 2 * boundsPadding);
        double roomY = Math.max(1, height - mapPadding[1] - mapPadding[3] - 2 * boundsPadding);
        double tile = Projection.TILE_DP * density;
        double zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(roomX / (tile * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(roomY / (tile * spanY)));
        }
        zoom = Math.max(MIN_ZOOM, zoom);
        double centreX = west + spanX / 2.0;
        if (centreX >= 1.0) {
            centreX -= 1.0;
        }
        LatLng target = new LatLng(Projection.latitude((north + south) / 2.0),
                Projection.longitude(centreX));
        return new CameraPosition(target, (float) zoom, 0.0f, 0.0f);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    @Override
    public String toString() {
        return position != null ? "CameraUpdate{" + position + "}"
                : "CameraUpdate{bounds " + bounds.southwest + " .. " + bounds.northeast
                        + ", padding=" + boundsPadding + "}";
    }
}
