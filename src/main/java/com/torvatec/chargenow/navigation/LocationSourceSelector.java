/*
 * Picks the location stream for a Boolean flag: true returns the replay provider's locations and
 * false the live provider's. It is used with switchMap, so each change of the flag drops the
 * previous stream and subscribes to the other one. Both providers are fixed when the object is
 * constructed.
 */
package com.torvatec.chargenow.navigation;

import android.location.Location;

import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.location.ReplayLocationProvider;

import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

final class LocationSourceSelector<T, R> implements Function<Boolean, Publisher<? extends Location>> {

    @NotNull
    final ReplayLocationProvider replayLocationProvider;
    @NotNull
    final LocationProviderService locationProvider;

    LocationSourceSelector(@NotNull ReplayLocationProvider replayLocationProvider, @NotNull LocationProviderService locationProvider) {
        this.replayLocationProvider = replayLocationProvider;
        this.locationProvider = locationProvider;
    }

    @Override
    public final Publisher<? extends Location> apply(@NotNull Boolean it) {
        return it ? replayLocationProvider.getLocation() : locationProvider.getLocation();
    }
}
