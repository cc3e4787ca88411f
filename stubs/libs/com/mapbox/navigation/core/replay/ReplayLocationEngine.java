// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.replay.ReplayLocationEngine (no registry serves that SDK).
package com.mapbox.navigation.core.replay;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.navigation.core.replay.history.ReplayEventBase;
import com.mapbox.navigation.core.replay.history.ReplayEventLocation;
import com.mapbox.navigation.core.replay.history.ReplayEventUpdateLocation;
import com.mapbox.navigation.core.replay.history.ReplayEventsObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A location engine fed by a MapboxReplayer: each replayed location event becomes the last
 * location and goes to every callback registered with requestLocationUpdates, on the looper it was
 * registered with. getLastLocation answers at once when a location has been replayed, otherwise
 * with the first one replayed. Updates by PendingIntent are not supported.
 */
public class ReplayLocationEngine implements LocationEngine, ReplayEventsObserver {

    private final MapboxReplayer mapboxReplayer;
    private final Map<LocationEngineCallback<LocationEngineResult>, Handler> updateCallbacks =
            new LinkedHashMap<>();
    private final List<LocationEngineCallback<LocationEngineResult>> lastLocationCallbacks =
            new ArrayList<>();
    private Location lastLocation;

    public ReplayLocationEngine(MapboxReplayer mapboxReplayer) {
        this.mapboxReplayer = mapboxReplayer;
        mapboxReplayer.registerObserver(this);
    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) {
        if (lastLocation != null) {
            callback.onSuccess(LocationEngineResult.create(new Location(lastLocation)));
        } else {
            lastLocationCallbacks.add(callback);
        }
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request,
            LocationEngineCallback<LocationEngineResult> callback, Looper looper) {
        updateCallbacks.put(callback, new Handler(looper != null ? looper : Looper.getMainLooper()));
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) {
        throw new UnsupportedOperationException(
                "ReplayLocationEngine gives updates to callbacks only, not to a PendingIntent");
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        updateCallbacks.remove(callback);
        lastLocationCallbacks.remove(callback);
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
    }

    @Override
    public void replayEvents(List<ReplayEventBase> events) {
        for (ReplayEventBase event : events) {
            if (event instanceof ReplayEventUpdateLocation) {
                ReplayEventLocation location = ((ReplayEventUpdateLocation) event).getLocation();
                if (location != null) {
                    deliver(toLocation(location));
                }
            }
        }
    }

    /** Stand-in: the MapboxReplayer this engine listens to. */
    public MapboxReplayer getMapboxReplayer() {
        return mapboxReplayer;
    }

    /** Stand-in: the last location replayed, or null. */
    public Location getLastReplayedLocation() {
        return lastLocation == null ? null : new Location(lastLocation);
    }

    private void deliver(Location location) {
        lastLocation = location;
        List<LocationEngineCallback<LocationEngineResult>> waiting = new ArrayList<>(lastLocationCallbacks);
        lastLocationCallbacks.clear();
        for (LocationEngineCallback<LocationEngineResult> callback : waiting) {
            callback.onSuccess(LocationEngineResult.create(new Location(location)));
        }
        Map<LocationEngineCallback<LocationEngineResult>, Handler> targets =
                new LinkedHashMap<>(updateCallbacks);
        for (final Map.Entry<LocationEngineCallback<LocationEngineResult>, Handler> entry : targets.entrySet()) {
            final Location copy = new Location(location);
            if (entry.getValue().getLooper() == Looper.myLooper()) {
                entry.getKey().onSuccess(LocationEngineResult.create(copy));
            } else {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        if (updateCallbacks.containsKey(entry.getKey())) {
                            entry.getKey().onSuccess(LocationEngineResult.create(copy));
                        }
                    }
                });
            }
        }
    }

    private static Location toLocation(ReplayEventLocation event) {
        Location location = new Location(event.getProvider() != null ? event.getProvider() : "ReplayRoute");
        location.setLongitude(event.getLon());
        location.setLatitude(event.getLat());
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        if (event.getAltitude() != null) {
            location.setAltitude(event.getAltitude());
        }
        if (event.getAccuracyHorizontal() != null) {
            location.setAccuracy(event.getAccuracyHorizontal().floatValue());
        }
        if (event.getBearing() != null) {
            location.setBearing(event.getBearing().floatValue());
        }
        if (event.getSpeed() != null) {
            location.setSpeed(event.getSpeed().floatValue());
        }
        return location;
    }
}
