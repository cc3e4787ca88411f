package com.torvatec.chargenow.location;

import android.location.Location;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * A source of locations: the device's (LocationProviderService) or a replayed route
 * (ReplayLocationProvider).
 */
public interface LocationProvider {
    /** The locations received while updates run; a new subscriber first gets the last one. */
    @NotNull
    Flowable<Location> getLocation();

    void startLocationUpdates();

    void stopLocationUpdates();
}
