// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.location.LocationComponentActivationOptions (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.mapboxsdk.maps.Style;

/** What LocationComponent.activateLocationComponent needs: the style, engine, request and options. */
public final class LocationComponentActivationOptions {

    private final Context context;
    private final Style style;
    private final LocationEngine locationEngine;
    private final LocationEngineRequest locationEngineRequest;
    private final LocationComponentOptions locationComponentOptions;
    private final boolean useDefaultLocationEngine;

    private LocationComponentActivationOptions(Builder builder) {
        this.context = builder.context;
        this.style = builder.style;
        this.locationEngine = builder.locationEngine;
        this.locationEngineRequest = builder.locationEngineRequest;
        this.locationComponentOptions = builder.locationComponentOptions;
        this.useDefaultLocationEngine = builder.useDefaultLocationEngine;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(context, style);
    }

    public Context context() {
        return context;
    }

    public Style style() {
        return style;
    }

    public LocationEngine locationEngine() {
        return locationEngine;
    }

    public LocationEngineRequest locationEngineRequest() {
        return locationEngineRequest;
    }

    public LocationComponentOptions locationComponentOptions() {
        return locationComponentOptions;
    }

    /** Whether to use the device's best engine when no engine is given. */
    public boolean useDefaultLocationEngine() {
        return useDefaultLocationEngine;
    }

    public static final class Builder {
        private final Context context;
        private final Style style;
        private LocationEngine locationEngine;
        private LocationEngineRequest locationEngineRequest;
        private LocationComponentOptions locationComponentOptions;
        private boolean useDefaultLocationEngine = true;

        Builder(Context context, Style style) {
            if (context == null) {
                throw new NullPointerException("context must not be null");
            }
            this.context = context;
            this.style = style;
        }

        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        public Builder locationEngineRequest(LocationEngineRequest locationEngineRequest) {
            this.locationEngineRequest = locationEngineRequest;
            return this;
        }

        /**
         * This stub has no style-resource setter, so whole options are the only way to style the
         * puck, and the real SDK's build check that rejects a style resource given together with
         * options can never be reached here.
         */
        public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
            this.locationComponentOptions = locationComponentOptions;
            return this;
        }

        public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
            this.useDefaultLocationEngine = useDefaultLocationEngine;
            return this;
        }

        /** As in the real SDK, the style must be fully loaded. */
        public LocationComponentActivationOptions build() {
            // As in the real SDK, a null style throws NullPointerException and a style that is not
            // fully loaded throws IllegalArgumentException. A null context fails earlier, in the
            // Builder constructor, with its own NullPointerException.
            if (style == null) {
                throw new NullPointerException("style must not be null");
            }
            if (!style.isFullyLoaded()) {
                throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded."
                        + " Wait for the map to fully load before passing the Style object.");
            }
            return new LocationComponentActivationOptions(this);
        }
    }
}
