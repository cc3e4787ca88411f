// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.camera.CameraPosition (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Where the camera looks: target, zoom, tilt (degrees from vertical) and bearing (degrees). */
public final class CameraPosition {

    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    /**
     * Mapbox's CameraPosition implements Parcelable, but this stub does not, so a position from
     * here cannot be put into a Bundle or Intent.
     */
    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CameraPosition)) return false;
        CameraPosition that = (CameraPosition) other;
        return (target == null ? that.target == null : target.equals(that.target))
                && Double.compare(zoom, that.zoom) == 0
                && Double.compare(tilt, that.tilt) == 0
                && Double.compare(bearing, that.bearing) == 0;
    }

    @Override
    public int hashCode() {
        int result = target == null ? 0 : target.hashCode();
        long bits = Double.doubleToLongBits(zoom);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(tilt);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(bearing);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt;
    }
}
