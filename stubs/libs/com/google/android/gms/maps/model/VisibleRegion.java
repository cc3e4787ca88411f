// Stand-in for the Google Play services class com.google.android.gms.maps.model.VisibleRegion (Play services cannot run here).
package com.google.android.gms.maps.model;

/** What the map view shows; only the enclosing rectangle is kept. */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    /** Stand-in constructor, used by Projection.getVisibleRegion. */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
