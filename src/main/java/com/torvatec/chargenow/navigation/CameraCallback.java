/*
 * Camera animation callback that, when the animation finishes, sets the tilt of the wrapped
 * location component's tracking camera to 45 degrees; a cancelled animation leaves the tilt
 * unchanged.
 */
package com.torvatec.chargenow.navigation;

import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraCallback implements MapboxMap.CancelableCallback {

    final LocationComponent camera;

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        camera.tiltWhileTracking(45.0);
    }

    CameraCallback(LocationComponent camera) {
        this.camera = camera;
    }
}
