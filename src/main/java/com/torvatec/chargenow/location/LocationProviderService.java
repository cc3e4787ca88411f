package com.torvatec.chargenow.location;

import android.location.Location;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The device's location, and whether the device's location services are switched on.
 */
public interface LocationProviderService extends LocationProvider {
    /** The last location received, or null before the first one. */
    @Nullable
    Location getLastLocation();

    boolean isUpdating();

    boolean isLocationServicesEnabled();

    /** The state found by each checkLocationServices call. */
    @NotNull
    Flowable<Boolean> observeLocationServicesEnabled();

    /** Reads whether location services are on and emits it to observeLocationServicesEnabled. */
    void checkLocationServices();
}
