// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.maps.Style (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map style loaded from a URI. It draws nothing; it keeps the images, sources and layers added
 * to it. As in the real SDK, adding a source or layer whose id is taken throws, and a source still
 * used by a layer is not removed.
 */
public class Style {

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String uri;
    private final Map<String, Bitmap> images = new LinkedHashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private boolean fullyLoaded;

    Style(String uri) {
        this.uri = uri;
    }

    void markLoaded() {
        fullyLoaded = true;
    }

    public String getUri() {
        return uri;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    /** Adds an image, or replaces the one of the same name. */
    public void addImage(String name, Bitmap image) {
        if (name == null || image == null) {
            throw new NullPointerException("image name and bitmap must not be null");
        }
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new CannotAddSourceException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /** False when there is no such source, or a layer still draws from it. */
    public boolean removeSource(String id) {
        if (!sources.containsKey(id)) {
            return false;
        }
        for (Layer layer : layers.values()) {
            if (layer instanceof SymbolLayer && id.equals(((SymbolLayer) layer).getSourceId())) {
                return false;
            }
        }
        sources.remove(id);
        return true;
    }

    /** Adds a layer on top of the others. */
    public void addLayer(Layer layer) {
        if (layers.containsKey(layer.getId())) {
            throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    /** The layers from bottom to top. */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers.values());
    }

    public boolean removeLayer(String id) {
        return layers.remove(id) != null;
    }
}
