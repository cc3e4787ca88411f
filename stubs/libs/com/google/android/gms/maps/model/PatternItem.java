// Stand-in for the Google Play services class com.google.android.gms.maps.model.PatternItem (Play services cannot run here).
package com.google.android.gms.maps.model;

/** One element of a polyline stroke pattern (see Dot and Gap). */
public class PatternItem {

    PatternItem() {
    }
}
