// Stand-in for the Google Play services interface com.google.android.gms.maps.OnMapReadyCallback (the Google Maps renderer cannot run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
