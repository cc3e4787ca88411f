// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.location.LocationComponentOptions (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

/** How the user's location is drawn: the drawables of the puck (-1 = the SDK's own). */
public final class LocationComponentOptions {

    private final int gpsDrawable;
    private final int backgroundDrawable;

    private LocationComponentOptions(Builder builder) {
        this.gpsDrawable = builder.gpsDrawable;
        this.backgroundDrawable = builder.backgroundDrawable;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    /** The puck drawn in GPS render mode. */
    public int gpsDrawable() {
        return gpsDrawable;
    }

    /** The drawable under the puck. */
    public int backgroundDrawable() {
        return backgroundDrawable;
    }

    public static final class Builder {
        private int gpsDrawable = -1;
        private int backgroundDrawable = -1;

        Builder() {
        }

        public Builder gpsDrawable(int drawableRes) {
            this.gpsDrawable = drawableRes;
            return this;
        }

        public Builder backgroundDrawable(int drawableRes) {
            this.backgroundDrawable = drawableRes;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
