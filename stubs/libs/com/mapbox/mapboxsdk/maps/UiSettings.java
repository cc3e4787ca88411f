// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.maps.UiSettings (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.maps;

/** The map's UI switches the app sets; both start on, as in the real SDK. */
public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
