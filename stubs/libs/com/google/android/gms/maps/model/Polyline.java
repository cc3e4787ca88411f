// Stand-in for the Google Play services class com.google.android.gms.maps.model.Polyline (Play services cannot run here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line on a GoogleMap. remove() takes it off the map's polyline list. */
public final class Polyline {

    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private final float width;
    private int color;
    private List<PatternItem> pattern;
    private float zIndex;

    /** Stand-in constructor, used by GoogleMap.addPolyline: {@code map} is the map's polyline list. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.pattern = options.pattern;
        this.zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        map.remove(this);
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points.size() + ", width=" + width + ", color=#"
                + Integer.toHexString(color) + ", pattern=" + pattern + ", zIndex=" + zIndex + "}";
    }
}
