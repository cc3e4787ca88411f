// Stand-in for the Google Play services class com.google.android.gms.maps.model.BitmapDescriptor (Play services cannot run here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image; it holds the bitmap it was made from. */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in accessor (not in the Play services API): the bitmap this descriptor was made from. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
