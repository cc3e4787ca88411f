// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.sources.GeoJsonSource (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

/** A source holding one GeoJSON feature (the form the app uses). */
public class GeoJsonSource extends Source {

    private Feature feature;

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        this.feature = feature;
    }

    @Override
    public String toString() {
        return "GeoJsonSource{id=" + getId() + ", feature=" + (feature == null ? null : feature.toJson()) + "}";
    }
}
