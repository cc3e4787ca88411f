// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.layers.PropertyFactory (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.layers;

/** Makes the symbol-layer properties the app sets, under their style-spec names. */
public final class PropertyFactory {

    private PropertyFactory() {
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Float> iconSize(Float value) {
        return new PropertyValue<>("icon-size", value);
    }
}
