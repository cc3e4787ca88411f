// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.MapboxNavigation (no registry serves that SDK).
package com.mapbox.navigation.core;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.route.Router;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.directions.session.RoutesRequestCallback;
import com.mapbox.navigation.core.fasterroute.FasterRouteObserver;
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver;
import com.mapbox.navigation.core.trip.session.OffRouteObserver;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver;
import com.mapbox.navigation.route.offboard.MapboxOffboardRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the routes it is given and, while its trip session runs, follows the location engine of
 * its NavigationOptions: at each location it works out the RouteProgress on the primary route (the
 * first) and tells the observers: route progress at every location, a banner instruction when
 * another one comes into force (e.g. a new step), each voice instruction once when it comes due,
 * and off-route when the location is more than OFF_ROUTE_METRES from the route (and back on),
 * whereupon it asks for a new route from there (reroute) and follows it.
 * requestRoutes asks the Router of the NavigationOptions or, without one, the default router
 * (MapboxOffboardRouter: the Directions server named in the app's settings, through the
 * Directions client of mapbox-sdk-services). Observers are called on the main thread; call
 * from the main thread.
 */
public class MapboxNavigation {

    /** Metres from the route beyond which a location is off route. */
    public static final double OFF_ROUTE_METRES = 50.0;
    /** Interval of the trip session's location requests, in milliseconds. */
    public static final long LOCATION_INTERVAL_MILLIS = 1000L;
    /** A found route is "faster" when it takes less than this share of the duration left. */
    public static final double FASTER_ROUTE_SHARE = 0.9;

    public static final Companion Companion = new Companion();

    private final NavigationOptions navigationOptions;
    private final Router router;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DirectionsRoute> routes = new ArrayList<>();
    private final List<RouteProgressObserver> routeProgressObservers = new CopyOnWriteArrayList<>();
    private final List<VoiceInstructionsObserver> voiceInstructionsObservers = new CopyOnWriteArrayList<>();
    private final List<BannerInstructionsObserver> bannerInstructionsObservers = new CopyOnWriteArrayList<>();
    private final List<OffRouteObserver> offRouteObservers = new CopyOnWriteArrayList<>();
    private final LocationEngineCallback<LocationEngineResult> locationCallback =
            new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    Location location = result != null ? result.getLastLocation() : null;
                    if (location != null) {
                        onLocation(location);
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                }
            };
    private final Runnable fasterRouteCheck = new Runnable() {
        @Override
        public void run() {
            checkFasterRoute();
        }
    };

    private FasterRouteObserver fasterRouteObserver;
    private RouteTracker tracker;
    private boolean tripSessionStarted;
    private boolean offRoute;
    private boolean destroyed;
    private Location lastLocation;
    private RouteProgress lastRouteProgress;

    public MapboxNavigation(NavigationOptions navigationOptions) {
        if (navigationOptions == null) {
            throw new IllegalArgumentException("navigationOptions == null");
        }
        this.navigationOptions = navigationOptions;
        this.router = navigationOptions.getRouter() != null ? navigationOptions.getRouter()
                : new MapboxOffboardRouter(navigationOptions.getApplicationContext(), navigationOptions.getAccessToken());
    }

    public NavigationOptions getNavigationOptions() {
        return navigationOptions;
    }

    /**
     * Makes these the routes, the first being the one followed; an empty list clears them. Progress
     * starts again on the new primary route from the next location.
     */
    public void setRoutes(List<? extends DirectionsRoute> routes) {
        this.routes.clear();
        if (routes != null) {
            this.routes.addAll(routes);
        }
        tracker = this.routes.isEmpty() ? null : new RouteTracker(this.routes.get(0));
        lastRouteProgress = null;
        if (offRoute) {
            offRoute = false;
            for (OffRouteObserver observer : offRouteObservers) {
                observer.onOffRouteStateChanged(false);
            }
        }
    }

    public List<DirectionsRoute> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    /**
     * Asks the Router for routes. On success the routes become this navigation's routes (as with
     * setRoutes) and then go to the callback; a failed request gives onRoutesRequestFailure. The
     * callback runs on the main thread,
     * after this call returns.
     */
    public void requestRoutes(final RouteOptions routeOptions, final RoutesRequestCallback routesRequestCallback) {
        checkNotDestroyed();
        router.getRoute(routeOptions, new Router.Callback() {
            @Override
            public void onResponse(final List<? extends DirectionsRoute> found) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        List<DirectionsRoute> copy = new ArrayList<DirectionsRoute>(found);
                        setRoutes(copy);
                        if (routesRequestCallback != null) {
                            routesRequestCallback.onRoutesReady(copy);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Throwable throwable) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && routesRequestCallback != null) {
                            routesRequestCallback.onRoutesRequestFailure(throwable, routeOptions);
                        }
                    }
                });
            }

            @Override
            public void onCanceled() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && routesRequestCallback != null) {
                            routesRequestCallback.onRoutesRequestCanceled(routeOptions);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts listening to the location engine. Throws the engine's SecurityException when it needs
     * a location permission that is not granted.
     */
    public void startTripSession() {
        checkNotDestroyed();
        if (tripSessionStarted) {
            return;
        }
        LocationEngine engine = navigationOptions.getLocationEngine();
        LocationEngineRequest request = new LocationEngineRequest.Builder(LOCATION_INTERVAL_MILLIS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .build();
        engine.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        tripSessionStarted = true;
        scheduleFasterRouteCheck();
    }

    public void stopTripSession() {
        if (!tripSessionStarted) {
            return;
        }
        tripSessionStarted = false;
        navigationOptions.getLocationEngine().removeLocationUpdates(locationCallback);
        mainHandler.removeCallbacks(fasterRouteCheck);
    }

    /** Stand-in: whether the trip session runs. */
    public boolean isTripSessionStarted() {
        return tripSessionStarted;
    }

    /** Stand-in: the last RouteProgress told to the observers, or null. */
    public RouteProgress getLastRouteProgress() {
        return lastRouteProgress;
    }

    public void registerRouteProgressObserver(RouteProgressObserver observer) {
        addOnce(routeProgressObservers, observer);
    }

    public void unregisterRouteProgressObserver(RouteProgressObserver observer) {
        routeProgressObservers.remove(observer);
    }

    public void registerVoiceInstructionsObserver(VoiceInstructionsObserver observer) {
        addOnce(voiceInstructionsObservers, observer);
    }

    public void unregisterVoiceInstructionsObserver(VoiceInstructionsObserver observer) {
        voiceInstructionsObservers.remove(observer);
    }

    public void registerBannerInstructionsObserver(BannerInstructionsObserver observer) {
        addOnce(bannerInstructionsObservers, observer);
    }

    public void unregisterBannerInstructionsObserver(BannerInstructionsObserver observer) {
        bannerInstructionsObservers.remove(observer);
    }

    public void registerOffRouteObserver(OffRouteObserver observer) {
        addOnce(offRouteObservers, observer);
    }

    public void unregisterOffRouteObserver(OffRouteObserver observer) {
        offRouteObservers.remove(observer);
    }

    /**
     * Replaces the faster-route observer. While the trip session runs with a route,
     * every restartAfterMillis the Router is asked for routes from the last location through the
     * waypoints still ahead; the observer gets them, flagged faster when the first takes less than
     * FASTER_ROUTE_SHARE of the duration left.
     */
    public void attachFasterRouteObserver(FasterRouteObserver fasterRouteObserver) {
        this.fasterRouteObserver = fasterRouteObserver;
        scheduleFasterRouteCheck();
    }

    public void detachFasterRouteObserver() {
        fasterRouteObserver = null;
        mainHandler.removeCallbacks(fasterRouteCheck);
    }

    /** Stops the trip session and lets go of the observers, the routes and the Router's requests. */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        stopTripSession();
        detachFasterRouteObserver();
        routeProgressObservers.clear();
        voiceInstructionsObservers.clear();
        bannerInstructionsObservers.clear();
        offRouteObservers.clear();
        routes.clear();
        tracker = null;
        lastRouteProgress = null;
        router.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    /** Stand-in: whether onDestroy has run. */
    public boolean isDestroyed() {
        return destroyed;
    }

    private void onLocation(Location location) {
        if (!tripSessionStarted) {
            return;
        }
        lastLocation = new Location(location);
        RouteTracker current = tracker;
        if (current == null) {
            return;
        }
        RouteTracker.Result result = current.track(location);
        if (result == null) {
            return;
        }
        lastRouteProgress = result.progress;
        for (RouteProgressObserver observer : routeProgressObservers) {
            observer.onRouteProgressChanged(result.progress);
        }
        if (result.newBanner != null) {
            for (BannerInstructionsObserver observer : bannerInstructionsObservers) {
                observer.onNewBannerInstructions(result.newBanner);
            }
        }
        if (result.newVoice != null) {
            for (VoiceInstructionsObserver observer : voiceInstructionsObservers) {
                observer.onNewVoiceInstructions(result.newVoice);
            }
        }
        boolean nowOffRoute = result.distanceFromRoute > OFF_ROUTE_METRES;
        if (nowOffRoute != offRoute) {
            offRoute = nowOffRoute;
            for (OffRouteObserver observer : offRouteObservers) {
                observer.onOffRouteStateChanged(nowOffRoute);
            }
            if (nowOffRoute) {
                reroute(result.progress);
            }
        }
    }

    private void scheduleFasterRouteCheck() {
        mainHandler.removeCallbacks(fasterRouteCheck);
        FasterRouteObserver observer = fasterRouteObserver;
        if (observer != null && tripSessionStarted) {
            mainHandler.postDelayed(fasterRouteCheck, Math.max(1L, observer.restartAfterMillis()));
        }
    }

    private void checkFasterRoute() {
        final FasterRouteObserver observer = fasterRouteObserver;
        final RouteProgress progress = lastRouteProgress;
        if (observer == null || progress == null || lastLocation == null
                || progress.getRoute().routeOptions() == null) {
            scheduleFasterRouteCheck();
            return;
        }
        final DirectionsRoute currentRoute = progress.getRoute();
        RouteOptions ahead = optionsAhead(progress);
        router.getRoute(ahead, new Router.Callback() {
            @Override
            public void onResponse(final List<? extends DirectionsRoute> found) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (fasterRouteObserver != observer || found.isEmpty()) {
                            return;
                        }
                        Double duration = found.get(0).duration();
                        boolean faster = duration != null
                                && duration < progress.getDurationRemaining() * FASTER_ROUTE_SHARE;
                        observer.onFasterRoute(currentRoute, new ArrayList<DirectionsRoute>(found), faster);
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onCanceled() {
            }
        });
        scheduleFasterRouteCheck();
    }

    /**
     * The route options of the progress's route from the last location through the waypoints
     * still ahead to the destination.
     */
    private RouteOptions optionsAhead(RouteProgress progress) {
        DirectionsRoute currentRoute = progress.getRoute();
        RouteOptions options = currentRoute.routeOptions();
        List<Point> coordinates = new ArrayList<>();
        coordinates.add(Point.fromLngLat(lastLocation.getLongitude(), lastLocation.getLatitude()));
        List<Point> planned = options.coordinates();
        RouteLegProgress legProgress = progress.getCurrentLegProgress();
        int legIndex = legProgress != null ? legProgress.getLegIndex() : 0;
        List<RouteLeg> legs = currentRoute.legs();
        // With one leg per pair of coordinates, the waypoints ahead follow the current leg's start.
        if (planned != null && legs != null && planned.size() == legs.size() + 1) {
            coordinates.addAll(planned.subList(legIndex + 1, planned.size()));
        } else if (planned != null && !planned.isEmpty()) {
            coordinates.add(planned.get(planned.size() - 1));
        }
        return options.toBuilder().coordinates(coordinates).build();
    }

    /**
     * Off route, as the SDK's reroute controller does: asks the router for a route from the last
     * location through the waypoints still ahead and follows it.
     */
    private void reroute(RouteProgress progress) {
        if (progress.getRoute().routeOptions() == null) {
            return;
        }
        final RouteTracker offRouteTracker = tracker;
        router.getRoute(optionsAhead(progress), new Router.Callback() {
            @Override
            public void onResponse(final List<? extends DirectionsRoute> found) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && tracker == offRouteTracker && !found.isEmpty()) {
                            setRoutes(new ArrayList<DirectionsRoute>(found));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void checkNotDestroyed() {
        if (destroyed) {
            throw new IllegalStateException("This MapboxNavigation has been destroyed");
        }
    }

    private static <T> void addOnce(List<T> observers, T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** The Kotlin companion object, as Java callers reach it. */
    public static final class Companion {

        private Companion() {
        }

        /**
         * A NavigationOptions.Builder with the application context and the access token; without
         * another location engine it builds with the device's best one.
         */
        public NavigationOptions.Builder defaultNavigationOptionsBuilder(Context context, String accessToken) {
            return new NavigationOptions.Builder(context).accessToken(accessToken);
        }
    }
}
