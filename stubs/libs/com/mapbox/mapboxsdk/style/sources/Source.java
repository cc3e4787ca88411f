// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.style.sources.Source (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.style.sources;

/** A style source, known by its id. */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        if (id == null) {
            throw new NullPointerException("source id must not be null");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
