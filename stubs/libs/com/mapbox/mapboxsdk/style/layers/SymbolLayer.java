// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.layers.SymbolLayer (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.layers;

/** A layer that draws icons for the features of one source. */
public class SymbolLayer extends Layer {

    private final String sourceId;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    @SuppressWarnings("unchecked")
    public PropertyValue<String> getIconImage() {
        PropertyValue<?> value = getProperty("icon-image");
        return value != null ? (PropertyValue<String>) value : new PropertyValue<String>("icon-image", null);
    }
}
