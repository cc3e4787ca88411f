// Stand-in for the Google Play services class com.google.android.gms.maps.model.Gap (Play services cannot run here).
package com.google.android.gms.maps.model;

/** A gap of the given length in pixels in a polyline stroke pattern. */
public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        this.length = Math.max(length, 0.0f);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
