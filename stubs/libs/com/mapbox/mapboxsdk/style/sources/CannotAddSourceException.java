// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.sources.CannotAddSourceException (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.sources;

/** Thrown when a style already holds a source of the same id. */
public class CannotAddSourceException extends RuntimeException {

    public CannotAddSourceException(String message) {
        super(message);
    }
}
