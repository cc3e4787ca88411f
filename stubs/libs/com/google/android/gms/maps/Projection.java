// Stand-in for the Google Play services class com.google.android.gms.maps.Projection (the Google Maps renderer cannot run here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen geometry of a map at one camera position, in Web Mercator with 256 dp tiles. Tilt and
 * bearing are ignored: the visible region is the flat, north-up rectangle under the view, with the
 * camera target at the centre of the padded area.
 */
public final class Projection {

    static final double TILE_DP = 256.0;
    static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int[] padding;
    private final float density;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding.clone();
        this.density = density;
    }

    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom, density);
        double targetX = x(camera.target.longitude);
        double targetY = y(camera.target.latitude);
        double centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        double centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        double left = targetX - centreX / world;
        double right = targetX + (width - centreX) / world;
        double top = Math.max(0.0, targetY - centreY / world);
        double bottom = Math.min(1.0, targetY + (height - centreY) / world);
        double west;
        double east;
        if (right - left >= 1.0) {
            west = -180.0;
            east = 180.0;
        } else {
            west = longitude(left);
            east = longitude(right);
        }
        LatLng southwest = new LatLng(latitude(bottom), west);
        LatLng northeast = new LatLng(latitude(top), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(double zoom, float density) {
        return TILE_DP * density * Math.pow(2.0, zoom);
    }

    /** Longitude to a world fraction in [0, 1), west to east. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to a world fraction in [0, 1], north to south. */
    static double y(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }
}
