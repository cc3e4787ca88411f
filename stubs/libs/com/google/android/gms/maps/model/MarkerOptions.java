// Stand-in for the Google Play services class com.google.android.gms.maps.model.MarkerOptions (Play services cannot run here).
package com.google.android.gms.maps.model;

/** What a new marker looks like; GoogleMap.addMarker turns it into a Marker. */
public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    float zIndex;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    boolean flat;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
