// Stand-in for the Google Play services class com.google.android.gms.location.FusedLocationProviderClient (Play services cannot run here).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fused location fed by Android's LocationManager. The last location is the newest last-known
 * location over the enabled providers; updates come from every provider but "passive", at the
 * request's interval. Without location permission the tasks fail with the SecurityException.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known location, or null when no provider has one. */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Registers the callback with each provider; a callback registered again replaces its earlier
     * registration. Updates arrive on {@code looper}, or on the main looper when it is null.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
            Looper looper) {
        removeListener(callback);
        LocationListener listener = new CallbackListener(callback);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        try {
            for (String provider : locationManager.getAllProviders()) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                            listener, target);
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        return Tasks.forResult(null);
    }

    private void removeListener(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private static final class CallbackListener implements LocationListener {
        private final LocationCallback callback;

        CallbackListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            List<Location> one = new ArrayList<>(Collections.singletonList(location));
            callback.onLocationResult(LocationResult.create(one));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
