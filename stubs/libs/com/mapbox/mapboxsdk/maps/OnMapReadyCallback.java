// Stand-in for the Mapbox Maps SDK interface com.mapbox.mapboxsdk.maps.OnMapReadyCallback (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
