// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.layers.PropertyValue (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.layers;

/** One named style property of a layer, such as "icon-image", with its value. */
public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
