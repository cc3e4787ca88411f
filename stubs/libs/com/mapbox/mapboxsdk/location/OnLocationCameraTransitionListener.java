// Stand-in for the Mapbox Maps SDK interface com.mapbox.mapboxsdk.location.OnLocationCameraTransitionListener (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.location;

public interface OnLocationCameraTransitionListener {
    void onLocationCameraTransitionFinished(int cameraMode);

    void onLocationCameraTransitionCanceled(int cameraMode);
}
