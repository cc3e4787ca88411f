// Stand-in for the Google Play services class com.google.android.gms.maps.model.Marker (Play services cannot run here).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a GoogleMap. It keeps what its options gave it; remove() takes it off the map's
 * marker list. Equality is identity, as the app keys maps by marker.
 */
public final class Marker {

    private final Collection<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private Object tag;

    /** Stand-in constructor, used by GoogleMap.addMarker: {@code map} is the map's marker list. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.flat = options.flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Stand-in accessor (not in the Play services API): the icon last given to this marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isFlat() {
        return flat;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", zIndex=" + zIndex + ", anchor=(" + anchorU + ","
                + anchorV + "), flat=" + flat + "}";
    }
}
