// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.layers.CannotAddLayerException (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.layers;

/** Thrown when a style already holds a layer of the same id. */
public class CannotAddLayerException extends RuntimeException {

    public CannotAddLayerException(String message) {
        super(message);
    }
}
