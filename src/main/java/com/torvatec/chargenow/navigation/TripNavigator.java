/*
 * Runs a turn-by-turn navigation session on the Mapbox SDK for the app's trip plans and exposes
 * its events as RxJava Flowables. requestRoute and setTripPlan read the last known location, build
 * a route from it through the waypoints to the destination and ask Mapbox for routes.
 * routeCallback then sets the first route, starts the trip session and, in route simulation,
 * replays it. SDK observers push progress, banners, off-route and faster-route events into relays,
 * and stopNavigation tears the session down and replaces the per-session relays. Location updates
 * paired with the current TripPlan yield battery and speed estimates, which loadChargeStops feeds
 * into a plan refresh.
 */
package com.torvatec.chargenow.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent.IternioPlanRefreshCalledEvent;
import com.torvatec.chargenow.analytics.AnalyticsEvent.UseTurnByTurnNavigationEvent;
import com.torvatec.chargenow.analytics.AnalyticsEvent.UsedTurnByTurnNavigationEvent;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.location.ReplayLocationProvider;
import com.torvatec.chargenow.location.LocationPermissionState;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.trip.planning.TripWaypoint;
import com.torvatec.chargenow.format.AbrpPointKt;
import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.api.directions.v5.models.VoiceInstructions;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.navigation.ui.voice.VoiceInstructionLoader;

import androidx.core.os.ConfigurationCompat;

import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.core.replay.MapboxReplayer;
import com.mapbox.navigation.core.replay.ReplayLocationEngine;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import okhttp3.Cache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripNavigator implements RouteNavigationView {

    private final Context appContext;
    private final LocationPermissionState permissionService;
    private final DebugSettings debugSettingsService;
    private final MapboxReplayer mapboxReplayer;
    private final ReplayLocationEngine replayLocationEngine;
    private final PlanningRepository tripPlanningService;
    private final AnalyticsService analyticsService;
    private final AbrpRepository abrpRepository;

    private final String mapboxApiToken;

    /**
     * Null until initMapboxNavigation runs and again after stopNavigation; every use outside
     * initMapboxNavigation checks for null first.
     */
    private MapboxNavigation mapboxNavigation;
    private com.mapbox.navigation.ui.voice.NavigationSpeechPlayer navigationView;

    /**
     * This relay and the route, progress and banner relays are not final because stopNavigation
     * swaps in empty ones for each new session.
     */
    private com.jakewharton.rxrelay3.BehaviorRelay<MapboxNavigation> mapboxNavigationRelay;
    private com.jakewharton.rxrelay3.BehaviorRelay<DirectionsRoute> navigationRouteRelay;
    private com.jakewharton.rxrelay3.BehaviorRelay<RouteProgress> routeProgressRelay;
    /**
     * Off-route and faster-route events keep no stored value, so late subscribers only see later
     * events; these relays survive stopNavigation.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Unit> offRouteRelay;
    private final com.jakewharton.rxrelay3.PublishRelay<DirectionsRoute> fasterRouteRelay;
    private com.jakewharton.rxrelay3.BehaviorRelay<BannerInstructions> bannerInstructionsRelay;
    /**
     * The trip plan and its steps are replayed to new subscribers and kept across sessions;
     * stopNavigation does not clear them.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<TripPlan> currentRouteRelay;
    private final com.jakewharton.rxrelay3.BehaviorRelay<List<PlanResponse.Step>> currentStepsRelay;

    @NotNull
    private final Flowable<MapboxNavigation> mapboxNavigationFlowable;
    @NotNull
    private final Flowable<DirectionsRoute> navigationRouteFlowable;
    @NotNull
    private final Flowable<RouteProgress> routeProgressFlowable;
    @NotNull
    private final Flowable<Unit> offRouteFlowable;
    @NotNull
    private final Flowable<DirectionsRoute> fasterRouteFlowable;
    @NotNull
    private final Flowable<BannerInstructions> bannerInstructionsFlowable;
    @NotNull
    private final Flowable<TripPlan> currentRouteFlowable;
    @NotNull
    private final Flowable<List<PlanResponse.Step>> currentStepsFlowable;

    private final Flowable<Location> currentLocationSource;

    @NotNull
    private final Flowable<Option<Float>> stateOfChargeFlowable;

    @NotNull
    private final Flowable<Option<Double>> nearestDistanceFlowable;

    private final String locale;
    private final Flowable<Option<Float>> stateOfChargeSource;

    /**
     * Start, waypoints and destination of the latest route request, in request order; null until a
     * location has been obtained once.
     */
    private List<com.mapbox.geojson.Point> lastRoutePoints;

    private final com.mapbox.navigation.core.directions.session.RoutesRequestCallback routeCallback = new com.mapbox.navigation.core.directions.session.RoutesRequestCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onRoutesReady(@NotNull List<? extends DirectionsRoute> routes) {
            // Only the first route is used: it becomes the session's single route and is published
            // to observeRoute subscribers.
            final DirectionsRoute firstRoute = CollectionsKt.firstOrNull(routes);
            if (firstRoute != null) {
                if (mapboxNavigation != null) {
                    mapboxNavigation.setRoutes(CollectionsKt.listOf(firstRoute));
                }
                navigationRouteRelay.accept(firstRoute);
            }

            // With route simulation on, the session starts regardless of location permission and
            // the routes are replayed; otherwise it starts only if permission is granted, and with
            // neither nothing starts.
            if (debugSettingsService.isRouteSimulationEnabled()) {
                if (mapboxNavigation != null) {
                    mapboxNavigation.startTripSession();
                }

                startReplay(routes);
            } else if (permissionService.isGranted()) {
                if (mapboxNavigation != null) {
                    mapboxNavigation.startTripSession();
                }
            }
        }

        @Override
        public void onRoutesRequestFailure(@NotNull Throwable throwable, @NotNull RouteOptions routeOptions) {

        }

        @Override
        public void onRoutesRequestCanceled(@NotNull RouteOptions routeOptions) {

        }
    };
    private final com.mapbox.navigation.core.trip.session.RouteProgressObserver routeProgressListener = new com.mapbox.navigation.core.trip.session.RouteProgressObserver() {
        @Override
        public void onRouteProgressChanged(@NotNull RouteProgress routeProgress) {
            routeProgressRelay.accept(routeProgress);
        }
    };
    private final com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver voiceInstructionListener = new com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver() {
        @Override
        public void onNewVoiceInstructions(@NotNull VoiceInstructions voiceInstructions) {
            if (navigationView != null) {
                navigationView.play(voiceInstructions);
            }
        }
    };
    private final com.mapbox.navigation.core.trip.session.BannerInstructionsObserver bannerInstructionListener = new com.mapbox.navigation.core.trip.session.BannerInstructionsObserver() {

        @Override
        public void onNewBannerInstructions(@NotNull BannerInstructions bannerInstructions) {
            bannerInstructionsRelay.accept(bannerInstructions);
        }
    };
    private final com.mapbox.navigation.core.trip.session.OffRouteObserver rerouteListener = new com.mapbox.navigation.core.trip.session.OffRouteObserver() {
        @Override
        public void onOffRouteStateChanged(boolean rerouting) {
            // Only the change into the off-route state is published; going back on route emits
            // nothing.
            if (rerouting) {
                offRouteRelay.accept(Unit.INSTANCE);
            }
        }
    };
    private final com.mapbox.navigation.core.fasterroute.FasterRouteObserver alternativesListener = new com.mapbox.navigation.core.fasterroute.FasterRouteObserver() {
        @Override
        public long restartAfterMillis() {
            // Keeps the interface's default restart interval.
            return com.mapbox.navigation.core.fasterroute.FasterRouteObserver.DefaultImpls.restartAfterMillis(this);
        }

        @Override
        public void onFasterRoute(@NotNull DirectionsRoute currentRoute, @NotNull List<? extends DirectionsRoute> alternatives, boolean fasterRouteAvailable) {
            final DirectionsRoute fasterRoute = CollectionsKt.firstOrNull(alternatives);

            // Publishes the first alternative only when the SDK flags it as faster; a caller can
            // pass it to setRoute to make it the session's route.
            if (fasterRoute != null && fasterRouteAvailable) {
                fasterRouteRelay.accept(fasterRoute);
            }
        }
    };

    public TripNavigator(
            @NotNull Context context,
            @NotNull AbrpRepository abrpRepository,
            @NotNull LocationPermissionState locationPermissionService,
            @NotNull DebugSettings debugSettingsService,
            @NotNull MapboxReplayer mapboxReplayer,
            @NotNull ReplayLocationEngine replayLocationEngine,
            @NotNull PlanningRepository tripPlanningService,
            @NotNull AnalyticsService analyticsService,
            @NotNull String mapboxApiToken,
            @NotNull LocationProviderService locationProviderService,
            @NotNull DongleConnection dongleService,
            @NotNull ReplayLocationProvider replayLocationProviderService
    ) {
        this.appContext = context;
        this.abrpRepository = abrpRepository;
        this.permissionService = locationPermissionService;
        this.debugSettingsService = debugSettingsService;
        this.mapboxReplayer = mapboxReplayer;
        this.replayLocationEngine = replayLocationEngine;
        this.tripPlanningService = tripPlanningService;
        this.analyticsService = analyticsService;
        this.mapboxApiToken = mapboxApiToken;

        mapboxNavigationRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        navigationRouteRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        routeProgressRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        offRouteRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        fasterRouteRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        bannerInstructionsRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        currentRouteRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        currentStepsRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();

        final Resources systemResources = Resources.getSystem();
        // The first system locale as a string such as en_US, used for both the speech player and
        // the route language.
        locale = ConfigurationCompat.getLocales(systemResources.getConfiguration()).get(0).toString();

        // LATEST backpressure: a slow subscriber skips intermediate values and gets only the
        // newest.
        // The session, route, progress and banner come from the relays of the session current at
        // subscription; stopNavigation starts new ones, so an ended session's values are not
        // replayed to the next navigation's observers.
        mapboxNavigationFlowable = Flowable.defer(() -> mapboxNavigationRelay.toFlowable(BackpressureStrategy.LATEST));
        navigationRouteFlowable = Flowable.defer(() -> navigationRouteRelay.toFlowable(BackpressureStrategy.LATEST));
        routeProgressFlowable = Flowable.defer(() -> routeProgressRelay.toFlowable(BackpressureStrategy.LATEST));
        // These four wrap final relays directly and need no defer, because those relays are never
        // replaced.
        offRouteFlowable = offRouteRelay.toFlowable(BackpressureStrategy.LATEST);
        fasterRouteFlowable = fasterRouteRelay.toFlowable(BackpressureStrategy.LATEST);
        bannerInstructionsFlowable = Flowable.defer(() -> bannerInstructionsRelay.toFlowable(BackpressureStrategy.LATEST));
        currentRouteFlowable = currentRouteRelay.toFlowable(BackpressureStrategy.LATEST);
        currentStepsFlowable = currentStepsRelay.toFlowable(BackpressureStrategy.LATEST);

        // switchMap drops the old location stream each time the route-simulation flag changes, so
        // exactly one provider is subscribed at a time.
        currentLocationSource = debugSettingsService.getRouteSimulationEnabledFlowable()
                .switchMap(new LocationSourceSelector<>(replayLocationProviderService, locationProviderService));

        // withLatestFrom drops locations that arrive before any trip plan is published, then pairs
        // each later location with the newest plan. observeProgressState returns
        // currentRouteFlowable, which must be assigned above this line or the operator would
        // receive null.
        stateOfChargeFlowable = currentLocationSource
                .withLatestFrom(observeProgressState(), NearestStateOfChargeFinder.INSTANCE);

        // prefer the dongle's value, otherwise fall back to the planned state of charge
        stateOfChargeSource = dongleService.getChargingPowerFlowable()
                .switchMap(it -> {
                    // Each new dongle value switches the stream: a present value is emitted once,
                    // while an absent one subscribes to the location-based estimate until the
                    // dongle emits again.
                    final Float stateOfCharge = OptionalExtensions.toNullable(it);
                    return stateOfCharge != null
                            ? Flowable.just(OptionalExtensions.toOptional(stateOfCharge))
                            : observeBatteryLevel();
                });

        // Pairs each location with the latest plan to get the nearest step's max speed, with the
        // same rule that locations arriving before any plan are dropped.
        nearestDistanceFlowable = currentLocationSource
            .withLatestFrom(observeProgressState(), NearestRouteDistanceFinder.INSTANCE);
    }

    private void initMapboxNavigation() {
        // The provider holds one navigation instance, created only if none exists. The location
        // engine chosen here stays fixed until stopNavigation destroys that instance, so toggling
        // simulation in between has no effect.
        if (!com.mapbox.navigation.core.MapboxNavigationProvider.isCreated()) {
            com.mapbox.android.core.location.LocationEngine locationEngine;

            if (debugSettingsService.isRouteSimulationEnabled()) {
                locationEngine = replayLocationEngine;
            } else {
                locationEngine = com.mapbox.android.core.location.LocationEngineProvider.getBestLocationEngine(appContext);
            }

            final com.mapbox.navigation.base.options.NavigationOptions.Builder builder = MapboxNavigation.Companion.defaultNavigationOptionsBuilder(appContext, mapboxApiToken);
            builder.locationEngine(locationEngine);

            final com.mapbox.navigation.base.options.NavigationOptions options = builder.build();
            com.mapbox.navigation.core.MapboxNavigationProvider.create(options);
        }

        mapboxNavigation = com.mapbox.navigation.core.MapboxNavigationProvider.retrieve();
        // Publishing the instance gives observeNavigationEvents subscribers the SDK object of the
        // current session.
        mapboxNavigationRelay.accept(mapboxNavigation);

        final File cacheDir = appContext.getCacheDir();
        // OkHttp cache in the app's cache directory with a 1000-byte limit, used by the voice
        // instruction loader.
        final Cache cache = new Cache(cacheDir, 1000L);
        final com.mapbox.navigation.ui.voice.SpeechPlayerProvider viewOptions = new com.mapbox.navigation.ui.voice.SpeechPlayerProvider(appContext,
                locale,
                true,
                new VoiceInstructionLoader(appContext, mapboxApiToken, cache));

        // A previous speech player is destroyed before it is replaced, so only one player is
        // active.
        if (navigationView != null) {
            navigationView.onDestroy();
        }
        navigationView = new com.mapbox.navigation.ui.voice.NavigationSpeechPlayer(viewOptions);

        // Listeners are registered on whatever instance the provider returned, including one that
        // already existed.
        registerListeners(mapboxNavigation);
    }

    /**
     * Each registration here is undone in stopNavigation; the faster-route observer uses attach
     * and detach instead of register and unregister.
     */
    private void registerListeners(MapboxNavigation mapboxNavigation) {
        mapboxNavigation.registerRouteProgressObserver(routeProgressListener);
        mapboxNavigation.registerVoiceInstructionsObserver(voiceInstructionListener);
        mapboxNavigation.registerOffRouteObserver(rerouteListener);
        mapboxNavigation.registerBannerInstructionsObserver(bannerInstructionListener);
        mapboxNavigation.attachFasterRouteObserver(alternativesListener);
    }

    /**
     * Reads the last known location asynchronously and continues in fetchRoute; without location
     * permission it returns and does nothing. The replay engine is read only when simulation is on
     * and useReplay is false, and the device's best engine in every other case. The public
     * requestRoute passes true and setTripPlan passes false.
     */
    @SuppressLint("MissingPermission")
    private void requestRoute(boolean useReplay, List<Point> waypoints, Point destination) throws SecurityException {
        final com.mapbox.android.core.location.LocationEngineCallback<com.mapbox.android.core.location.LocationEngineResult> callback = new com.mapbox.android.core.location.LocationEngineCallback<com.mapbox.android.core.location.LocationEngineResult>() {
            @Override
            public void onSuccess(@Nullable com.mapbox.android.core.location.LocationEngineResult locationResult) {
                fetchRoute(locationResult, waypoints, destination);
            }

            @Override
            public void onFailure(@NotNull Exception e) {
                // A failed location lookup is rethrown from the callback, on whatever thread the
                // engine calls it, and no route is requested.
                throw rethrow(e);
            }

            // rethrows the exception unchanged, even when it is checked
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased, so the original Throwable is thrown as is; the
                // RuntimeException return type only lets the caller write throw.
                throw (T) thrown;
            }
        };

        if (permissionService.isGranted()) {
            if (debugSettingsService.isRouteSimulationEnabled() && !useReplay) {
                replayLocationEngine.getLastLocation(callback);
            } else {
                com.mapbox.android.core.location.LocationEngineProvider.getBestLocationEngine(appContext).getLastLocation(callback);
            }
        }
    }

    /**
     * Builds the coordinate list as current location, then waypoints, then destination: two
     * waypoints give four coordinates. A missing result or location ends the call without a
     * request and leaves lastRoutePoints unchanged.
     */
    private void fetchRoute(com.mapbox.android.core.location.LocationEngineResult locationResult, List<Point> waypoints, Point destination) {
        final List<Point> routePoints = new ArrayList<>();

        @Nullable final Location lastLocation = locationResult != null ? locationResult.getLastLocation() : null;

        if (lastLocation != null) {
            final Point lastPoint = Point.fromLngLat(lastLocation.getLongitude(), lastLocation.getLatitude());
            routePoints.add(lastPoint);
            routePoints.addAll(waypoints);
            routePoints.add(destination);
            // Stored before the navigation check, so getRoutePoints reflects this request even
            // when no session exists to send it.
            this.lastRoutePoints = routePoints;

            if (this.mapboxNavigation != null) {
                final RouteOptions.Builder builder = RouteOptions.builder();
                com.mapbox.navigation.base.internal.extensions.MapboxRouteOptionsUtils.applyDefaultParams(builder);
                builder.accessToken(mapboxApiToken);
                builder.coordinates(routePoints);
                // Steps, voice and banner instructions are requested so that routes carry what the
                // voice and banner observers from registerListeners receive.
                builder.steps(true);
                builder.voiceInstructions(true);
                builder.bannerInstructions(true);
                builder.language(locale);
                // Mapbox's traffic-aware driving profile.
                builder.profile("driving-traffic");

                this.mapboxNavigation.requestRoutes(builder.build(), routeCallback);
            }
        }
    }

    /**
     * Replays the first route's geometry through the MapboxReplayer; an empty list or a route
     * without geometry does nothing.
     */
    private void startReplay(List<? extends DirectionsRoute> routes) {
        final com.mapbox.navigation.core.replay.route.ReplayRouteMapper decoder = new com.mapbox.navigation.core.replay.route.ReplayRouteMapper();
        final DirectionsRoute firstRoute = CollectionsKt.firstOrNull(routes);

        if (firstRoute != null) {
            final String geometry = firstRoute.geometry();

            if (geometry != null) {
                final MapboxReplayer replayer = mapboxReplayer;
                // Clearing first keeps events from an earlier route out of the new playback.
                replayer.clearEvents();
                replayer.pushEvents(decoder.mapGeometry(geometry));
                replayer.playbackSpeed(debugSettingsService.getMaxChargeLevel());
                replayer.play();
            }
        }
    }

    /**
     * Publishes the selected trip plan and its route's steps; when no trip is selected, both
     * relays keep their earlier values.
     */
    public void loadCurrentTrip() {
        final TripPlan tripPlan = tripPlanningService.getCurrentSelectedTrip();

        if (tripPlan != null) {
            currentRouteRelay.accept(tripPlan);
            currentStepsRelay.accept(tripPlan.getRouteFromPlan().getSteps());
        }
    }

    /**
     * Makes the given route the session's only route. observeRoute is not updated, and without a
     * session the call does nothing.
     */
    @Override
    public void setRoute(@NotNull DirectionsRoute fasterRoute) {
        if (mapboxNavigation != null) {
            mapboxNavigation.setRoutes(CollectionsKt.listOf(fasterRoute));
        }
    }

    /**
     * Counts the start of navigation and starts timing the usage event that stopNavigation tracks.
     * Navigation is initialized before the route request because fetchRoute skips the request
     * while mapboxNavigation is null. In TRIP mode the selected trip is published first.
     */
    @Override
    public void requestRoute(@NotNull List<Point> wayPoints, @NotNull Point destination, @NotNull RouteMode mode) {
        analyticsService.trackEvent(UseTurnByTurnNavigationEvent.INSTANCE);
        analyticsService.timeEvent(UsedTurnByTurnNavigationEvent.INSTANCE);

        initMapboxNavigation();

        if (mode == RouteMode.TRIP) {
            loadCurrentTrip();
        }

        requestRoute(true, wayPoints, destination);
    }

    @Override
    public void toggleMute() {
        // Does nothing while no speech player exists, that is, before the first requestRoute or
        // after stopNavigation.
        if (navigationView != null) {
            navigationView.setMuted(!navigationView.isMuted());
        }
    }

    @NotNull
    @Override
    public Flowable<DirectionsRoute> observeRoute() {
        return navigationRouteFlowable;
    }

    @NotNull
    @Override
    public Flowable<RouteProgress> observeRouteProgress() {
        return routeProgressFlowable;
    }

    @NotNull
    @Override
    public Flowable<Unit> observeArrival() {
        // Emits Unit for each off-route event reported by rerouteListener.
        return offRouteFlowable;
    }

    @NotNull
    @Override
    public Flowable<MapboxNavigation> observeNavigationEvents() {
        return mapboxNavigationFlowable;
    }

    @NotNull
    @Override
    public Flowable<BannerInstructions> observeBannerInstructions() {
        return bannerInstructionsFlowable;
    }

    @NotNull
    @Override
    public Flowable<DirectionsRoute> observeActiveRoute() {
        // Emits the faster alternatives found by alternativesListener.
        return fasterRouteFlowable;
    }

    @NotNull
    @Override
    public Flowable<TripPlan> observeProgressState() {
        // Emits the current TripPlan; the battery and speed estimates and loadChargeStops depend
        // on it.
        return currentRouteFlowable;
    }

    /**
     * Calling this with no session only clears the speech player; the analytics event, teardown
     * and relay reset need an existing navigation instance.
     */
    @Override
    public void stopNavigation() {
        if (navigationView != null) {
            navigationView.onDestroy();
            navigationView = null;
        }

        if (mapboxNavigation != null) {
            // Tracked only when a session existed, matching the timing started in requestRoute.
            analyticsService.trackEvent(UsedTurnByTurnNavigationEvent.INSTANCE);
            mapboxNavigation.stopTripSession();
            mapboxNavigation.unregisterRouteProgressObserver(routeProgressListener);
            mapboxNavigation.unregisterBannerInstructionsObserver(bannerInstructionListener);
            mapboxNavigation.unregisterVoiceInstructionsObserver(voiceInstructionListener);
            mapboxNavigation.unregisterOffRouteObserver(rerouteListener);
            mapboxNavigation.detachFasterRouteObserver();
            mapboxNavigation.onDestroy();
            // Destroying the provider's instance lets the next initMapboxNavigation create a fresh
            // one with the current location engine choice.
            com.mapbox.navigation.core.MapboxNavigationProvider.destroy();

            // Fresh relays keep stale session values from later subscribers. Subscribers attached
            // before this stay on the old relays and get nothing from the next session, so they
            // must subscribe again.
            mapboxNavigationRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
            navigationRouteRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
            routeProgressRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
            bannerInstructionsRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();

            this.mapboxNavigation = null;
        }
    }

    /**
     * Turns plan steps into a route request. The first step is not sent, since fetchRoute starts
     * the route at the current location; the last step becomes the destination and the rest are
     * waypoints. Steps A, B, C, D give waypoints B, C and destination D. An empty list throws from
     * last, and a single step becomes the destination with no waypoints.
     */
    @Override
    public void setTripPlan(@NotNull List<PlanResponse.Step> steps) {
        final Iterable<PlanResponse.Step> waypointSteps = CollectionsKt.dropLast(
                CollectionsKt.drop(steps, 1), 1
        );
        final List<Point> waypoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(waypointSteps, 10));

        for (final PlanResponse.Step step : waypointSteps) {
            waypoints.add(AbrpPointKt.toPoint(step));
        }

        requestRoute(false, waypoints,
                AbrpPointKt.toPoint(CollectionsKt.last(steps)));

        // The steps are published at once, while the route arrives later through routeCallback.
        currentStepsRelay.accept(steps);
    }

    /**
     * Rebuilds the current TripPlan around a new route, keeping the previous plan's UUID and
     * taking start and destination from the route's first and last steps. It is ignored until a
     * plan has been published, and an empty step list throws.
     */
    @Override
    public void setVehicleState(@NotNull PlanResponse.Route route) {
        final TripPlan prevPlan = currentRouteRelay.getValue();

        if (prevPlan != null) {
            final String planUuid = prevPlan.getPlanUuid();

            final PlanResponse.Step firstStep = CollectionsKt.first(route.getSteps());
            final PlanResponse.Step lastStep = CollectionsKt.last(route.getSteps());

            final TripWaypoint startStop = new TripWaypoint(
                    TripWaypoint.WaypointType.START,
                    new com.google.android.gms.maps.model.LatLng(firstStep.getLatitude(), firstStep.getLongitude())
            );
            final TripWaypoint destinationStop = new TripWaypoint(
                    TripWaypoint.WaypointType.DESTINATION,
                    new com.google.android.gms.maps.model.LatLng(lastStep.getLatitude(), lastStep.getLongitude())
            );

            currentRouteRelay.accept(new TripPlan(planUuid, route, startStop, destinationStop, null, 16, null));
        }
    }

    @NotNull
    @Override
    public Single<PlanResponse.Plan> loadChargeStops() {
        // combineLatest waits until plan, steps, battery level and route progress have each
        // emitted; each combination then calls refreshPlan and logs analytics. flatMapSingle
        // subscribes to each returned Single, and firstOrError keeps the first refreshed plan and
        // cancels everything upstream, after which no further refresh is made.
        return Flowable
                .combineLatest(
                        observeProgressState(),
                        getCurrentStepsFlowable(),
                        stateOfChargeSource,
                        observeRouteProgress(),
                        (currentRoute, currentSteps, currentStateOfCharge, routeProgress) -> {
                            final String planUuid = currentRoute.getPlanUuid();
                            // A missing battery level is sent to refreshPlan as null.
                            final Float stateOfCharge = OptionalExtensions.toNullable(currentStateOfCharge);

                            trackRouteAnalytics(currentRoute);

                            return abrpRepository.refreshPlan(
                                    currentSteps,
                                    planUuid,
                                    stateOfCharge,
                                    routeProgress);
                        }
                )
                .flatMapSingle(IdentityFlowableMapper.INSTANCE)
                .firstOrError();
    }

    @NotNull
    @Override
    public List<LatLng> getRoutePoints() {
        // Converts the last requested coordinates to map LatLng values, reading latitude and
        // longitude by name since Point is built longitude first; returns an empty list before any
        // location was obtained.
        if (this.lastRoutePoints != null) {
            final List<LatLng> routePoints = new ArrayList<>(
                    CollectionsKt.collectionSizeOrDefault(lastRoutePoints, 10)
            );

            for (final Point point : lastRoutePoints) {
                routePoints.add(new LatLng(point.latitude(), point.longitude()));
            }

            return routePoints;
        }

        return CollectionsKt.emptyList();
    }

    @NotNull
    public Flowable<List<PlanResponse.Step>> getCurrentStepsFlowable() {
        return currentStepsFlowable;
    }

    @NotNull
    @Override
    public Flowable<Option<Float>> observeBatteryLevel() {
        // Location-based estimate only; stateOfChargeSource is the variant that prefers the
        // dongle's value.
        return stateOfChargeFlowable;
    }

    @NotNull
    @Override
    public Flowable<Option<Double>> observeDistance() {
        // Each value is the nearest plan step's max speed when that step is marked isModSpeed,
        // otherwise None, as NearestRouteDistanceFinder computes it.
        return nearestDistanceFlowable;
    }

    /**
     * Sends the plan UUID, route length and number of charge stops with each refresh.
     */
    private void trackRouteAnalytics(@NotNull TripPlan tripPlan) {
        analyticsService.trackEvent(
                new IternioPlanRefreshCalledEvent(
                        tripPlan.getPlanUuid(),
                        tripPlan.getRouteFromPlan().getTotalDistance(),
                        tripPlan.getStopCount()
                )
        );
    }
}
