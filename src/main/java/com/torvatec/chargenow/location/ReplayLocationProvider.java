/*
 * Streams the positions a replay location engine reports, as a LocationProvider alongside the
 * device's own. Start registers one callback with the engine, and stop removes that same callback.
 * Each non-null location from the callback goes into a relay, which getLocation exposes with
 * LATEST backpressure.
 */
package com.torvatec.chargenow.location;

import android.location.Location;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.navigation.core.replay.ReplayLocationEngine;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * The locations of a replayed route: what the replay location engine reports while its
 * MapboxReplayer plays (the route simulation of the debug settings).
 */
public final class ReplayLocationProvider implements LocationProvider {
    /**
     * Interval in milliseconds given to the replay engine's request.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 1000L;

    private final ReplayLocationEngine replayLocationEngine;
    /**
     * Newest replayed location, handed to each new subscriber of getLocation.
     */
    private final BehaviorRelay<Location> locationRelay = BehaviorRelay.create();

    private final LocationEngineCallback<LocationEngineResult> callback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            // A null result or a null last location is skipped, so only real positions are
            // emitted.
            Location location = result != null ? result.getLastLocation() : null;
            if (location != null) {
                locationRelay.accept(location);
            }
        }

        // Failures are ignored, so the relay keeps its previous location and subscribers see no
        // error.
        @Override
        public void onFailure(@NotNull Exception exception) {
        }
    };

    public ReplayLocationProvider(@NotNull ReplayLocationEngine replayLocationEngine) {
        this.replayLocationEngine = replayLocationEngine;
    }

    @Override
    @NotNull
    public Flowable<Location> getLocation() {
        return locationRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void startLocationUpdates() {
        // The request sets only the interval, and callbacks are delivered on the main looper.
        replayLocationEngine.requestLocationUpdates(new LocationEngineRequest.Builder(UPDATE_INTERVAL_MILLIS).build(),
                callback, Looper.getMainLooper());
    }

    @Override
    public void stopLocationUpdates() {
        // The callback object passed here is what identifies the request to remove.
        replayLocationEngine.removeLocationUpdates(callback);
    }
}
