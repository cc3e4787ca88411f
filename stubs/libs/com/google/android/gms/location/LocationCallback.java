// Stand-in for the Google Play services class com.google.android.gms.location.LocationCallback (Play services cannot run here).
package com.google.android.gms.location;

/** Receives the locations asked for with FusedLocationProviderClient.requestLocationUpdates. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
