// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.layers.Layer (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

/** A style layer: an id and the properties set on it (a later value of a name replaces the earlier one). */
public abstract class Layer {

    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        if (id == null) {
            throw new NullPointerException("layer id must not be null");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    /** The property of that name, or null when it was never set. */
    protected PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
