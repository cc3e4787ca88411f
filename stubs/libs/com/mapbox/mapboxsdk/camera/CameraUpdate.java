// Stand-in for the Mapbox Maps SDK interface com.mapbox.mapboxsdk.camera.CameraUpdate (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** A camera move: the position it leads to on the given map. */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
