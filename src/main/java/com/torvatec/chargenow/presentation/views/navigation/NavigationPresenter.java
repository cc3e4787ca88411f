/*
 * Runs turn-by-turn navigation by turning streams from the navigation service, map service,
 * station source, dongle and planning repository into one stream of NavigationEvent values, and by
 * passing view commands back to those services. The constructor only assembles the pipelines.
 * getEvents merges the thirteen sources and delivers them on the main-thread scheduler. Relays
 * hold the presenter's own state: the recalculating and off-route-handling flags, whether the
 * recommended route is taken, and pulses for route-set and faster-route actions. Command methods
 * push to these relays and the pipelines read them. The plan is reloaded on a timer, on each
 * observeArrival emission and after a faster route is chosen.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.core.MapboxNavigation;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.format.AbrpPointKt;
import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.extension.RouteDurationExtensions;
import com.torvatec.chargenow.extension.RouteExtensions;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.dongle.connection.ServiceStatus;
import com.torvatec.chargenow.location.LocationProvider;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.location.ReplayLocationProvider;
import com.torvatec.chargenow.navigation.RouteMapView;
import com.torvatec.chargenow.navigation.RouteMode;
import com.torvatec.chargenow.navigation.RouteNavigationView;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripWaypoint;
import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;
import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NavigationPresenter implements NavigationView {

    private final StationsSource fillingStationService;

    private final LocationProvider locationProvider;
    private final RouteNavigationView navigationService;
    private final SchedulerProvider schedulerProvider;
    private final RouteMapView mapService;
    /**
     * Seconds between plan reloads. Under route simulation the value comes from the debug
     * settings' getMinChargeLevel; otherwise it is defaultRefreshInterval.
     */
    private final long refreshInterval;
    /**
     * Five minutes in seconds: 5 * 60 = 300.
     */
    private final long defaultRefreshInterval = 5 * 60;
    /**
     * In minutes. A refreshed plan leads to an availability check only when the current leg has at
     * most 15 minutes (900 seconds) remaining.
     */
    private final long minRefreshInterval = 15;

    /**
     * Id of the last station whose availability update was emitted. Only routeSelectedFlow writes
     * it, and routeStationDataFlow uses it to skip that station on later refreshes.
     */
    private String selectedStationId = "";

    /**
     * Pulses true when off-route handling starts and false when resetOffRouteState runs;
     * trackingFlow turns each value into an UpdateLoading event.
     */
    private final PublishRelay<Boolean> routeRecalculatingRelay = PublishRelay.create();
    /**
     * Pulses each time showAlternativeRoute installs a route, which makes stationDataFlow refresh
     * the next-station panel.
     */
    private final PublishRelay<Unit> routeSetRelay = PublishRelay.create();

    /**
     * Guard for off-route handling. While it holds true, observeArrival emissions are filtered out
     * until resetOffRouteState sets it back to false. The default of false means getValue is never
     * null.
     */
    private final BehaviorRelay<Boolean> offRouteHandlingRelay = BehaviorRelay.createDefault(false);
    /**
     * Whether the recommended route is taken. It starts true, resetCamera sets it to false,
     * showAlternativeRoute sets it to true again, and it feeds both state-of-charge events.
     */
    private final BehaviorRelay<Boolean> recommendedRouteRelay = BehaviorRelay.createDefault(true);

    /**
     * Pulses after showFasterRoute sets a route; it triggers the plan reload in planEventFlow.
     */
    private final PublishRelay<Unit> fasterRouteRelay = PublishRelay.create();

    private final Flowable<Boolean> routeRecalculatingFlow;
    private final Flowable<Unit> routeSetFlow;
    private final Flowable<Boolean> recommendedRouteTakenFlow;
    private final Flowable<Unit> fasterRouteFlow;

    private final Flowable<MapboxNavigation> locationFlow;
    private final Flowable<DirectionsRoute> alternativeRouteFlow;
    private final Flowable<RouteProgress> routeProgressFlow;

    private final Flowable<Boolean> cameraFlow;
    private final Flowable<BannerInstructions> bannerFlow;
    private final Flowable<Float> plannedSocFlow;
    private final Flowable<Float> dongleSocFlow;
    private final Flowable<PlanResponse.Plan> refreshedPlanFlow;

    private final Flowable<NavigationEvent.PrepareNavigationRoute> mapReadyFlow;
    private final Flowable<NavigationEvent.ShowNavigationRoute> fasterRouteEventFlow;
    private final Flowable<NavigationEvent.UpdateNavigationInstructions> progressEventFlow;
    private final Flowable<NavigationEvent.ShowNavigationDetails> trackingStateFlow;
    private final Flowable<PlanResponse.Plan> planRefreshFlow;
    private final Flowable<AvailabilityChangeModel> routeStationDataFlow;
    private final Flowable<NavigationEvent.ShowAvailabilityUpdate> routeSelectedFlow;
    private final Flowable<PlanResponse.Plan> offRouteFlow;
    private final Flowable<NavigationEvent.ShowUnexpectedChangesPanel> routePlanFlow;
    private final Flowable<NavigationEvent> speedEventFlow;
    private final Flowable<NavigationEvent.ShowNextStationPanel> stationDataFlow;
    private final Flowable<NavigationEvent.UpdateLoading> trackingFlow;
    private final Flowable<NavigationEvent.ShowBannerInstructions> bannerEventFlow;
    private final Flowable<NavigationEvent> socEventFlow;
    private final Flowable<NavigationEvent.ShowFasterRoutePanel> fasterRouteSelectedFlow;
    private final Flowable<NavigationEvent> planEventFlow;
    private final List<Flowable<? extends NavigationEvent>> eventSources;

    public NavigationPresenter(final @NotNull RouteNavigationView mapboxNavigationService,
        final @NotNull RouteMapView mapboxMapService,
        final @NotNull StationsSource fillingStationService,
        final @NotNull SchedulerProvider schedulerProvider,
        final @NotNull LocationProviderService locationProviderService,
        final @NotNull ReplayLocationProvider replayLocationProviderService,
        final @NotNull DongleConnection dongleService,
        final @NotNull DebugSettings debugSettingsService,
        final @NotNull PlanningRepository tripPlanningService) {
        this.navigationService = mapboxNavigationService;
        this.mapService = mapboxMapService;
        this.fillingStationService = fillingStationService;
        this.schedulerProvider = schedulerProvider;
        this.refreshInterval = debugSettingsService.isRouteSimulationEnabled() ? (long) debugSettingsService.getMinChargeLevel() : defaultRefreshInterval;
        // With route simulation on, startNavigation and clearRoute drive the replay provider
        // instead of the live one.
        this.locationProvider = debugSettingsService.isRouteSimulationEnabled() ? replayLocationProviderService : locationProviderService;

        // LATEST keeps only the newest pending value when a subscriber falls behind. Older flag
        // and pulse values add nothing once a newer one exists.
        routeRecalculatingFlow = routeRecalculatingRelay.toFlowable(BackpressureStrategy.LATEST);
        routeSetFlow = routeSetRelay.toFlowable(BackpressureStrategy.LATEST);
        recommendedRouteTakenFlow = recommendedRouteRelay.toFlowable(BackpressureStrategy.LATEST);
        fasterRouteFlow = fasterRouteRelay.toFlowable(BackpressureStrategy.LATEST);

        locationFlow = mapboxNavigationService.observeNavigationEvents();
        alternativeRouteFlow = mapboxNavigationService.observeRoute();
        routeProgressFlow = mapboxNavigationService.observeRouteProgress();

        cameraFlow = mapboxMapService.observeMapReady();
        bannerFlow = mapboxNavigationService.observeBannerInstructions();

        // ignoreOptionalNone turns the Option stream into plain Float values. combineLatest in
        // socEventFlow therefore receives only present battery levels.
        plannedSocFlow = OptionalExtensions.ignoreOptionalNone(mapboxNavigationService.observeBatteryLevel());

        dongleSocFlow = OptionalExtensions.ignoreOptionalNone(dongleService.getChargingPowerFlowable());

        // Each reload path below re-subscribes to this flow through flatMap: the timer,
        // observeArrival and the faster-route pulse.
        refreshedPlanFlow = mapboxNavigationService.loadChargeStops().toFlowable();

        // Every navigation emission needs the map. If getMap still returns null, the lambda
        // throws, and the error ends this source and with it the merged event stream.
        mapReadyFlow = locationFlow
            .map(mapboxNavigation -> {
                MapboxMap mapboxMap = mapboxMapService.getMap();
                if (mapboxMap == null) {
                    throw Exceptions.propagate(new RuntimeException("MapboxMap not initialized yet."));
                }
                return new NavigationEvent.PrepareNavigationRoute(mapboxMap, mapboxNavigation);
            });

        fasterRouteEventFlow = alternativeRouteFlow.map(FasterRouteMapper.INSTANCE);
        progressEventFlow = routeProgressFlow.map(RouteProgressMapper.INSTANCE);
        // withLatestFrom emits only on map-ready values, and only after routeProgressFlow has
        // produced a value; map-ready values that arrive before that are dropped.
        trackingStateFlow = cameraFlow.withLatestFrom(routeProgressFlow, TrackingStateCombiner.INSTANCE);

        // Errors from a single reload are swallowed so the timer keeps running.
        // distinctUntilChanged drops a plan equal to the previous one, and share lets
        // routeStationDataFlow and routePlanFlow use one timer and one set of requests. With an
        // interval of 300, reloads happen at 10 s, 310 s, 610 s and so on.
        planRefreshFlow = Flowable
            // Reloads the plan every refreshInterval seconds, starting after 10 seconds.
            .interval(10, refreshInterval, TimeUnit.SECONDS, schedulerProvider.getComputationScheduler())
            .flatMap(integer -> refreshedPlanFlow.onErrorResumeWith(Flowable.empty()))
            .distinctUntilChanged()
            .share();

        // For each refreshed plan, builds a Flowable that yields at most one availability change,
        // then flattens it with UnwrapRoutesMapper. The result is empty unless the leg's remaining
        // value is known, the plan has an original route, the trip's first pool stop has a station
        // id, and that id differs from selectedStationId.
        routeStationDataFlow = planRefreshFlow.withLatestFrom(
            mapboxNavigationService.observeRouteProgress(),
            mapboxNavigationService.observeProgressState(),
            (refreshedPlan, routeProgress, tripPlan) -> {
                RouteLegProgress upcomingStep = routeProgress.getCurrentLegProgress();
                Double remainingDistance = upcomingStep != null ? upcomingStep.getDurationRemaining() : null;

                Intrinsics.checkNotNullExpressionValue(refreshedPlan, "refreshedPlan");
                PlanResponse.Route route = RouteExtensions.originalRoute(refreshedPlan);
                // getDurationRemaining is compared with TimeUnit.MINUTES.toSeconds(15) = 900. A
                // value of 600 continues; 1200 gives no event.
                if (remainingDistance == null || remainingDistance > TimeUnit.MINUTES.toSeconds(minRefreshInterval) || route == null) {
                    return Flowable.empty();
                }

                TripWaypoint waypoint = CollectionsKt.firstOrNull(tripPlan.getPoolStops());
                if (waypoint == null) {
                    return Flowable.empty();
                }

                String stationId = waypoint.getFillingStationId();
                // Skips a station that was already reported, so the same pool is not announced on
                // every refresh.
                if (stationId == null || Intrinsics.areEqual(selectedStationId, stationId)) {
                    return Flowable.empty();
                }

                // Not for a commuter: the second argument is false.
                Flowable<Option<PointOfInterest.Pool>> poolFlowable = fillingStationService
                    .fetchDynamicPoolDataById(stationId, false)
                    .toFlowable()
                    .onErrorResumeWith(Flowable.empty());

                return OptionalExtensions.ignoreOptionalNone(poolFlowable)
                    .map(poolData -> {
                        RouteLegProgress leg = routeProgress.getCurrentLegProgress();
                        // The leg progress is read again here. The check throws if it now returns null.
                        Intrinsics.checkNotNull(leg);
                        // pickClosestRoute returns null when no valid alternative avoids this
                        // pool; that value goes into the model as returned.
                        PlanResponse.Route refreshedRoute = pickClosestRoute(refreshedPlan, waypoint);

                        Intrinsics.checkNotNullExpressionValue(tripPlan, "currentSelectedRoute");
                        Intrinsics.checkNotNullExpressionValue(poolData, "poolData");
                        return new AvailabilityChangeModel(tripPlan, refreshedRoute, poolData, leg);
                    });

            }).flatMap(UnwrapRoutesMapper.INSTANCE);

        routeSelectedFlow = routeStationDataFlow.map(route -> {
            // Records the station before emitting, which is what lets routeStationDataFlow skip it
            // on later refreshes.
            selectedStationId = route.getPool().getId();
            Intrinsics.checkNotNullExpressionValue(route, "it");
            return new NavigationEvent.ShowAvailabilityUpdate(route);
        });

        // Starts off-route handling only when none is in progress: it raises the loading flag and
        // the guard, then reloads the plan. On a reload error both are reset, so the next emission
        // can try again.
        offRouteFlow = mapboxNavigationService.observeArrival()
            .filter(arrival -> Intrinsics.areEqual(offRouteHandlingRelay.getValue(), Boolean.FALSE))
            .doOnNext(arrival -> {
                routeRecalculatingRelay.accept(true);
                offRouteHandlingRelay.accept(true);
            })
            .flatMap(arrival -> refreshedPlanFlow
                .doOnError(throwable -> resetOffRouteState())
                .onErrorResumeWith(Flowable.empty()));

        // Both reload paths end here. A valid original route updates the vehicle state and clears
        // off-route handling; otherwise the fastest valid alternative, if there is one, is offered
        // in an unexpected-changes panel. In the panel case and the no-route case the guard stays
        // set until hideFasterRoute or resetCamera clears it.
        routePlanFlow = Flowable.merge(offRouteFlow, planRefreshFlow).flatMap(plan -> {
            Intrinsics.checkNotNullExpressionValue(plan, "plan");
            PlanResponse.Route originalRoute = RouteExtensions.validOriginalRoute(plan);
            PlanResponse.Route fastestAlternative = RouteExtensions.validFastestAlternativeRoute(plan);

            if (originalRoute != null) {
                navigationService.setVehicleState(originalRoute);
                resetOffRouteState();
                return Flowable.empty();
            } else {
                return fastestAlternative != null
                    ? Flowable.just(new NavigationEvent.ShowUnexpectedChangesPanel(fastestAlternative))
                    : Flowable.empty();
            }
        });

        speedEventFlow = mapboxNavigationService.observeDistance().map(SpeedMapper.INSTANCE);

        // On each route-set pulse, reads the latest progress state and fetches live data for the
        // first charging stop's selected pool. No event is produced when there is no charging
        // stop, no selection, no id, or the fetch fails. Pulses that arrive before the first
        // progress state are dropped.
        stationDataFlow = routeSetFlow.withLatestFrom(mapboxNavigationService.observeProgressState(), (arrival, tripPlan) -> {
            if (tripPlan.getChargingStops().isEmpty()) return Flowable.empty();

            StopInfo stop = tripPlan.getChargingStops().get(0);
            PointOfInterest.Pool selection = stop.getSelection();
            if (selection == null) return Flowable.empty();
            String stopId = selection.getId();
            if (stopId == null) return Flowable.empty();

            Flowable<Option<PointOfInterest.Pool>> poolFlowable = fillingStationService.fetchDynamicPoolDataById(stopId, false).toFlowable();
            return OptionalExtensions.ignoreOptionalNone(poolFlowable).map(pool -> {
                Intrinsics.checkNotNullExpressionValue(pool, "it");
                ChargerResponse.Charger chargeDetails = stop.getCharger();
                // Amenity categories are null when the stop has no charger.
                return new NextStationPanelModel(
                    pool,
                    stop.getArrivalTimeText(),
                    stop.getArrivalClock(),
                    stop.getDepartureClock(),
                    stop.getChargedEnergyText(),
                    chargeDetails != null ? chargeDetails.getAmenityCategories() : null);
            }).onErrorResumeWith(Flowable.empty());
        }).flatMap(StationFlowMapper.INSTANCE).map(StationDataMapper.INSTANCE);

        trackingFlow = routeRecalculatingFlow.map(TrackingStateMapper.INSTANCE);
        bannerEventFlow = bannerFlow.map(BannerInstructionsMapper.INSTANCE);

        // switchMap drops the previous combination on each connection-state change. ACTIVE
        // combines planned SoC, dongle SoC and the route flag; any other status uses planned SoC
        // and the flag only. combineLatest waits until every input has emitted once.
        socEventFlow = dongleService.getConnectionStateFlowable()
            .switchMap(connected -> connected == ServiceStatus.ACTIVE
                ? Flowable.combineLatest(plannedSocFlow, dongleSocFlow, recommendedRouteTakenFlow, PlannedRouteSocCombiner.INSTANCE)
                : Flowable.combineLatest(plannedSocFlow, recommendedRouteTakenFlow, SocCombiner.INSTANCE));

        // Pairs each newly active route with the latest selected trip; routes emitted before the
        // repository's first trip are dropped.
        fasterRouteSelectedFlow = navigationService.observeActiveRoute().withLatestFrom(tripPlanningService.getSelectedTrip(), FasterRouteCombiner.INSTANCE);

        // Follows showFasterRoute: reloads the plan and installs its valid original route, or
        // failing that its fastest valid alternative, through showAlternativeRoute. observeOn
        // places those map and navigation calls on the main-thread scheduler. The flow emits no
        // events itself.
        planEventFlow = fasterRouteFlow
            .flatMap(trip -> refreshedPlanFlow.onErrorResumeWith(Flowable.empty()))
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doOnNext(plan -> {
                Intrinsics.checkNotNullExpressionValue(plan, "plan");
                PlanResponse.Route route = RouteExtensions.validOriginalRoute(plan);
                if (route == null) {
                    route = RouteExtensions.validFastestAlternativeRoute(plan);
                }
                if (route != null) {
                    showAlternativeRoute(route);
                }
            })
            .flatMap(EmptyPlanMapper.INSTANCE);

        // List order does not set delivery order, because merge interleaves the sources as they
        // emit.
        eventSources = CollectionsKt.listOf(mapReadyFlow, fasterRouteEventFlow, progressEventFlow,
            trackingStateFlow, bannerEventFlow, trackingFlow, routePlanFlow, stationDataFlow,
            routeSelectedFlow, socEventFlow, speedEventFlow, fasterRouteSelectedFlow, planEventFlow);
    }

    @NotNull
    @Override
    public Flowable<NavigationEvent> getEvents() {
        // merge subscribes to every source, and an error from any one of them terminates the
        // merged stream.
        Flowable<NavigationEvent> merge = Flowable.merge(eventSources).observeOn(schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(merge, "Flowable.merge(sources).…er.mainThreadScheduler())");
        return merge;
    }

    @Override
    public void clearRoute() {
        // Only location updates stop here; hideNavigationPanel clears the drawn route.
        locationProvider.stopLocationUpdates();
    }

    @Override
    public void toggleMute() {
        navigationService.toggleMute();
    }

    @Override
    public void startNavigation() {
        locationProvider.startLocationUpdates();
    }

    @Override
    public void stopNavigation() {
        navigationService.stopNavigation();
    }

    @Override
    public void showFasterRoute(final @NotNull DirectionsRoute fasterRoute) {
        Intrinsics.checkNotNullParameter(fasterRoute, "fasterRoute");
        // Sets the route first, then pulses fasterRouteRelay to start planEventFlow's reload.
        navigationService.setRoute(fasterRoute);
        fasterRouteRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void hideFasterRoute() {
        resetOffRouteState();
    }

    @Override
    public void showAlternativeRoute(final @NotNull PlanResponse.Route route) {
        Intrinsics.checkNotNullParameter(route, "route");

        // Steps minus the first and the last. For steps [origin, A, B, destination] the waypoints
        // are [A, B] and the last step is the destination. CollectionsKt.last throws
        // NoSuchElementException on an empty step list.
        Iterable waypoints = CollectionsKt.dropLast(CollectionsKt.drop(route.getSteps(), 1), 1);
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(waypoints, 10));
        for (Object it : waypoints) {
            PlanResponse.Step step = (PlanResponse.Step) it;
            destination.add(AbrpPointKt.toPoint(step));
        }

        List waypoints1 = (List) destination;
        Point destination1 = AbrpPointKt.toPoint(CollectionsKt.last(route.getSteps()));
        navigationService.setVehicleState(route);
        navigationService.setTripPlan(route.getSteps());
        mapService.drawStops(waypoints1, destination1);
        // Pulses routeSetRelay to refresh the next-station panel, and marks the recommended route
        // as taken for the SoC events.
        routeSetRelay.accept(Unit.INSTANCE);
        recommendedRouteRelay.accept(true);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        // Fits the map to the navigation service's route points, inset by the given padding.
        mapService.fitBounds(navigationService.getRoutePoints(), left, top, right, bottom);
    }

    @Override
    public void hideNavigationPanel() {
        mapService.clearRoute();
    }

    @Override
    public void resetCamera() {
        // Clears off-route handling and marks the recommended route as not taken, which the SoC
        // events then report.
        resetOffRouteState();
        recommendedRouteRelay.accept(false);
    }

    @Override
    public void drawRoute(final @NotNull MapboxMap mapboxMap,
        final @NotNull List<Point> waypoints, final @NotNull Point destination,
        final @NotNull RouteMode mode) {
        Intrinsics.checkNotNullParameter(mapboxMap, "mapboxMap");
        Intrinsics.checkNotNullParameter(waypoints, "waypoints");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(mode, "mode");
        // Draws first, then asks the navigation service for a route through the same points in the
        // given mode.
        mapService.drawRoute(mapboxMap, waypoints, destination);
        navigationService.requestRoute(waypoints, destination, mode);
    }

    /**
     * Clears the loading flag and reopens off-route handling. Called after a reload with a valid
     * original route, on a reload error, and from hideFasterRoute and resetCamera.
     */
    private void resetOffRouteState() {
        routeRecalculatingRelay.accept(false);
        offRouteHandlingRelay.accept(false);
    }

    // Picks the shortest valid alternative whose first charger is not the given pool stop.
    private PlanResponse.Route pickClosestRoute(PlanResponse.Plan plan, final TripWaypoint waypoint) {
        // A route is kept only if it has a second step whose charger location differs from the
        // pool stop's station id. A second step with no charger compares null against that id, so
        // it also counts as different.
        Iterable alternativeRoutes = RouteExtensions.validAlternativeRoutes(plan);
        Collection filtered = new ArrayList();

        for (Object element : alternativeRoutes) {
            PlanResponse.Route routeResponse = (PlanResponse.Route) element;

            boolean condition = false;
            PlanResponse.Step step = CollectionsKt.getOrNull(routeResponse.getSteps(), 1);
            if (step != null) {
                ChargerResponse.Charger charger = step.getCharger();
                condition = !Intrinsics.areEqual(charger != null ? charger.getLocationId() : null, waypoint.getFillingStationId());
            }

            if (condition) {
                filtered.add(element);
            }
        }

        Iterable routes = (Iterable) filtered;

        // Minimum by totalDuration with ties going to the earlier route: durations [50, 40, 40]
        // pick the second route. Returns null when no route passes the filter.
        Iterator iterator0 = routes.iterator();
        if (!iterator0.hasNext()) {
            return null;
        }
        PlanResponse.Route minElem = (PlanResponse.Route) iterator0.next();
        if (iterator0.hasNext()) {
            int minValue = RouteDurationExtensions.totalDuration(minElem);
            do {
                PlanResponse.Route e = (PlanResponse.Route) iterator0.next();
                int v = RouteDurationExtensions.totalDuration(e);
                if (minValue > v) {
                    minElem = e;
                    minValue = v;
                }
            } while (iterator0.hasNext());
        }

        return minElem;
    }
}
