/*
 * Supplies the device location from the fused location client and reports whether GPS or network
 * location is switched on. The client's callback pushes each non-null last location into a relay
 * that getLocation streams and getLastLocation reads. startLocationUpdates and stopLocationUpdates
 * add and remove that same callback and flip the updating flag. The services state is not watched:
 * each checkLocationServices call reads the providers and emits the answer to
 * observeLocationServicesEnabled.
 */
package com.torvatec.chargenow.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LocationProviderService fed by the fused location client; location services count as on when
 * the GPS or the network provider is enabled.
 */
public final class FusedLocationService implements LocationProviderService {
    /**
     * Requested gap between fused updates in milliseconds, one second.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 1000L;

    private final FusedLocationProviderClient client;
    private final LocationManager locationManager;
    /**
     * Holds the newest fix; it keeps its value after updates stop.
     */
    private final BehaviorRelay<Location> locationRelay = BehaviorRelay.create();
    /**
     * Starts empty, so observers get nothing until the first checkLocationServices call.
     */
    private final BehaviorRelay<Boolean> servicesEnabledRelay = BehaviorRelay.create();
    /**
     * Tracks only start and stop calls, not whether any fix has arrived.
     */
    private boolean updating;

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // A null result or null location is dropped, so the relay never holds null.
            Location location = result != null ? result.getLastLocation() : null;
            if (location != null) {
                locationRelay.accept(location);
            }
        }
    };

    public FusedLocationService(@NotNull Context context, @NotNull FusedLocationProviderClient client) {
        this.client = client;
        // If no location service is returned, isLocationServicesEnabled reports false.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    @NotNull
    public Flowable<Location> getLocation() {
        return locationRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocationUpdates() {
        LocationRequest request = new LocationRequest()
                .setInterval(UPDATE_INTERVAL_MILLIS)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Callbacks run on the main looper; location permission is not checked here, so the caller
        // must hold it.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        updating = true;
    }

    @Override
    public void stopLocationUpdates() {
        // Passing the same callback instance ends the request started above.
        client.removeLocationUpdates(callback);
        updating = false;
    }

    @Override
    @Nullable
    public Location getLastLocation() {
        return locationRelay.getValue();
    }

    @Override
    public boolean isUpdating() {
        return updating;
    }

    @Override
    public boolean isLocationServicesEnabled() {
        // For example, GPS off but network on gives true.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    @NotNull
    public Flowable<Boolean> observeLocationServicesEnabled() {
        return servicesEnabledRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void checkLocationServices() {
        // Emits even when the value is unchanged, so each check reaches observers.
        servicesEnabledRelay.accept(isLocationServicesEnabled());
    }
}
