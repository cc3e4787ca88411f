// Stand-in for the Google Play services class com.google.android.gms.maps.model.Dot (Play services cannot run here).
package com.google.android.gms.maps.model;

/** A round dot in a polyline stroke pattern. */
public final class Dot extends PatternItem {

    public Dot() {
    }

    @Override
    public String toString() {
        return "[Dot]";
    }
}
