// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.camera.CameraUpdateFactory (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Fits the bounds into the map view, the given number of pixels in from each edge, with the
     * given bearing and tilt.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final double bearing, final double tilt,
            final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom) {
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return mapboxMap.getCameraForLatLngBounds(bounds,
                        new int[] {paddingLeft, paddingTop, paddingRight, paddingBottom}, bearing, tilt);
            }

            @Override
            public String toString() {
                return "CameraUpdate{bounds " + bounds + ", padding=[" + paddingLeft + "," + paddingTop + ","
                        + paddingRight + "," + paddingBottom + "], bearing=" + bearing + ", tilt=" + tilt + "}";
            }
        };
    }
}
