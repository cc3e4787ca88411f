/*
 * Drives the trip planner screen by turning view calls into relay emissions and merging many
 * reactive streams into one stream of TripPlannerEvent values. Calls such as addWaypoint,
 * showRoute, selectStop and showAmenity push values into relays. The constructor wires each relay,
 * together with the planning repository, selected car store, map services and station source, into
 * its own Flowable. A refresh samples the latest planning points, car, options and excluded
 * charger ids, requests plans, attaches live pool data, and stores the sorted trips. Stop, start
 * and destination lookups later read those trips through selectedIndex. observeRoutes merges all
 * streams and delivers them on the main thread.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.exception.CheckedError;
import com.torvatec.chargenow.exception.CheckedFailure;
import com.torvatec.chargenow.exception.PlainCheckedError;
import com.torvatec.chargenow.exception.PlainCheckedException;
import com.torvatec.chargenow.exception.PlainException;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.selection.TripPlannerMapService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.trip.planning.TripWaypoint;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.usercar.UserCar;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function5;
import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripPlannerPresenter implements TripPlannerView {
    private final SchedulerProvider scheduler;
    private final PlanningRepository tripPlanningService;
    private final StationsSource fillingStationService;
    private final MapService mapService;
    private final TripPlannerMapService tripPlannerMapService;
    private final AnalyticsService analyticsService;
    private final FilterStore filterService;
    /**
     * Last non-empty, sorted trip list from the route stream, read by getSelectedRoute, isExpanded
     * and clearStops. It starts empty, and an empty plan result leaves the previous list in place.
     */
    private List<TripPlan> trips;
    /**
     * Index into trips, set by showStopDetails and 0 by default. A value outside the list makes
     * getSelectedRoute return null.
     */
    private int selectedIndex;
    /**
     * Id of the station that removeStop last showed, used to skip repeated calls for the same
     * station. resetPlanner and showStopDetails set it back to empty.
     */
    private String lastStationId;
    /**
     * Charger ids collected on each showRoute and sent to the planner as exclusions. The code here
     * only adds to it, and duplicates are kept.
     */
    private final List<Integer> abrpChargeIds;

    /**
     * Fires a planning request. It carries no data; the request reads the latest values of the
     * other inputs.
     */
    private final com.jakewharton.rxrelay3.PublishRelay refreshRelay;
    /**
     * Keeps the latest planning points, so a refresh fired later still sees them.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay planningPointsRelay;
    /**
     * Keeps the latest error. Each new subscriber to observeRoutes first receives it again as an
     * ErrorOccurred event.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay errorRelay;
    private final com.jakewharton.rxrelay3.PublishRelay stateRelay;
    private final com.jakewharton.rxrelay3.PublishRelay selectedIndexRelay;
    private final com.jakewharton.rxrelay3.PublishRelay startRelay;
    private final com.jakewharton.rxrelay3.PublishRelay destinationRelay;
    private final com.jakewharton.rxrelay3.PublishRelay amenityRelay;
    private final com.jakewharton.rxrelay3.PublishRelay stationRelay;
    private final com.jakewharton.rxrelay3.PublishRelay filterRelay;
    private final com.jakewharton.rxrelay3.PublishRelay alternativeDialogRelay;
    /**
     * Fired by showRoute just before the refresh, so the selected stop's charger id joins the
     * exclusion list before the plan request reads it.
     */
    private final com.jakewharton.rxrelay3.PublishRelay resetRelay;

    private final Flowable stopIdsFlowable;
    private final Flowable abrpChargeIdsFlowable;
    private final Flowable tripsWithPlanFlowable;
    private final Flowable tripsFlowable;
    private final Flowable routeStateFlowable;
    private final Flowable tripSettingsEvents;
    private final Flowable startEvents;
    private final Flowable destinationEvents;
    private final Flowable stopSelectionEvents;
    private final Flowable stateEvents;
    private final Flowable errorEvents;
    private final Flowable amenityListEvents;
    private final Flowable amenityDetailEvents;
    private final Flowable stationSelectionEvents;
    private final Flowable filterEvents;
    private final Flowable alternativeDialogEvents;

    private final List sources;

    public TripPlannerPresenter(@NotNull final SchedulerProvider scheduler, @NotNull final PlanningRepository tripPlanningService,
                                @NotNull final StationsSource fillingStationService, @NotNull final MapService mapService,
                                @NotNull final TripPlannerMapService tripPlannerMapService, @NotNull final FilterStore filterService,
                                @NotNull final SelectedCarStore userCarService, @NotNull AnalyticsService analyticsService) {
        super();
        this.scheduler = scheduler;
        this.tripPlanningService = tripPlanningService;
        this.fillingStationService = fillingStationService;
        this.mapService = mapService;
        this.tripPlannerMapService = tripPlannerMapService;
        this.filterService = filterService;
        trips = CollectionsKt.emptyList();
        this.lastStationId = "";
        this.abrpChargeIds = new ArrayList<>();
        this.refreshRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.planningPointsRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.errorRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.stateRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.selectedIndexRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.startRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.destinationRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.amenityRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.stationRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.filterRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.alternativeDialogRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.resetRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        // Selected stop as a charger id; abrpChargeIdsFlowable samples it on each reset.
        stopIdsFlowable = tripPlannerMapService.observeSelectedStop().map(StopIdMapper.INSTANCE);
        // Each reset appends the latest selected-stop charger id and emits a copy, so later
        // additions don't change a list already handed to the planner. Example: after two
        // showRoute calls with stops on chargers 5 and 9, the emitted list is [5, 9]. Resets that
        // arrive before any stop selection are dropped.
        abrpChargeIdsFlowable = resetRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(stopIdsFlowable, new BiFunction<Unit, Integer, List<? extends Integer>>() {
            @Override
            public final List<Integer> apply(Unit unit, Integer currentAbrpChargeId) {
                abrpChargeIds.add(currentAbrpChargeId);
                return CollectionsKt.toList(abrpChargeIds);
            }
        }).startWithItem(CollectionsKt.emptyList());

        // Each refresh samples the latest planning points, selected car, planning options and
        // exclusion ids. If any of these has not emitted yet, the refresh is dropped silently.
        tripsWithPlanFlowable = refreshRelay.toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(planningPointsRelay.toFlowable(BackpressureStrategy.LATEST),
                        userCarService.getSelectedCarFlowable(),
                        tripPlanningService.getTripPlanningOptions(),
                        abrpChargeIdsFlowable,
                        new Function5<Unit, PlanningPoints, Option<UserCar>, TripPlanningOptions, List<Integer>, Flowable<Pair<PlanningPoints, PlanResponse>>>() {
                            @Override
                            public final Flowable<Pair<PlanningPoints, PlanResponse>> apply(Unit unit, PlanningPoints planningPoints, Option<UserCar> selectedCar, TripPlanningOptions options, List<Integer> chargeIds) {
                                Flowable plans;
                                // Planning needs a car. With one, the exclusion ids are written
                                // into the options object and each response is paired with its
                                // planning points. Without one, an error goes to the error relay
                                // and nothing is planned.
                                if (selectedCar instanceof Option.Some) {
                                    options.setExcludeIds(chargeIds);
                                    UserCar car = (UserCar) ((Option.Some) selectedCar).getElement();
                                    plans = tripPlanningService.plan(planningPoints, car, options).map(new PlanningPointsPairer<>(planningPoints));
                                } else {
                                    errorRelay.accept(new PlainCheckedException());
                                    plans = Flowable.empty();
                                }
                                return plans;
                            }
                        })
                .switchMap(new Function() {
                    public final Publisher apply(Flowable plans) {
                        return plans.doOnError(new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                // Planning errors are sorted by type into state events. The checks
                                // run in this order, so a type that matches more than one branch
                                // takes the first. Any other error goes to the error relay.
                                if (error instanceof PlainCheckedError) {
                                    stateRelay.accept(TripPlannerEvent.Refresh.INSTANCE);
                                } else if (error instanceof CheckedFailure) {
                                    stateRelay.accept(TripPlannerEvent.Dismiss.INSTANCE);
                                } else if (error instanceof CheckedError) {
                                    stateRelay.accept(TripPlannerEvent.Reset.INSTANCE);
                                } else {
                                    errorRelay.accept(error);
                                }

                            }
                        }).onErrorResumeWith(Flowable.empty());
                    }

                    @Override
                    public Object apply(Object plans) {
                        return this.apply((Flowable) plans);
                    }
                });
        tripsFlowable = tripsWithPlanFlowable.map(new Function() {
            public final Flowable apply(Pair planResult) {
                PlanResponse planResponse = (PlanResponse) planResult.getSecond();
                PlanningPoints planningPoints = (PlanningPoints) planResult.getFirst();
                // An invalid status emits Cancel, but trips are still built below and marked not
                // ready.
                if (Intrinsics.areEqual(planResponse.getStatus(), "invalid")) {
                    stateRelay.accept(TripPlannerEvent.Cancel.INSTANCE);
                }

                // May emit Close or Back, depending on the amenity break status, before the trips
                // are built.
                handleStopReason(planResponse.getPlan().getAmenityBreakStatus());
                // Keeps at most the first three routes; a shorter list is used as it is.
                List routes = CollectionsKt.take(planResponse.getPlan().getRoutes(), 3);
                String planningId = planResponse.getPlan().getPlanUuid();
                // checkNotNull throws on a null plan id. This happens inside map, outside the
                // inner onErrorResumeWith, so the exception reaches the merged stream as an error.
                Intrinsics.checkNotNull(planningId);
                List plannedTrips = planTrips(routes,
                        planningId,
                        planningPoints,
                        !Intrinsics.areEqual(planResponse.getStatus(), "invalid"));
                // Gathers the filling-station ids of every pool stop across all trips, skipping
                // stops without an id, so live pool data is fetched in one request. An id shared
                // by several trips appears more than once.
                ArrayList allWaypoints = new ArrayList();
                Iterator trips = plannedTrips.iterator();
                while (trips.hasNext()) {
                    CollectionsKt.addAll(allWaypoints, ((TripPlan) trips.next()).getPoolStops());
                }

                ArrayList<String> poolIds = new ArrayList<>();
                Iterator waypoints = allWaypoints.iterator();
                while (waypoints.hasNext()) {
                    String poolId = ((TripWaypoint) waypoints.next()).getFillingStationId();
                    if (poolId != null) {
                        poolIds.add(poolId);
                    }
                }

                // The fetched pool data is attached to every trip. A fetch failure goes to the
                // error relay and yields no trip list for this plan, so the previous trips stay in
                // place.
                return fillingStationService.fetchDynamicPoolDataByIds(poolIds, false).toFlowable().map(new TripPoolDataAttacher<>(plannedTrips)).doOnError(new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        errorRelay.accept(error);
                    }
                }).onErrorResumeWith(Flowable.empty());
            }

            @Override
            public Object apply(Object planResult) {
                return this.apply((Pair) planResult);
            }
        }).switchMap(TripsFlowableIdentity.INSTANCE);
        routeStateFlowable = tripsFlowable.map(new Function() {
            public final TripPlannerEvent apply(List trips) {
                Intrinsics.checkNotNullExpressionValue(trips, "trips");
                TripPlannerEvent event;
                // A non-empty result is sorted by departure and becomes the trips field that all
                // later lookups of the selected route read. An empty result only emits Reset.
                if (!trips.isEmpty()) {
                    List sortedTrips = CollectionsKt.sortedWith(trips, new TripDepartureComparator());
                    TripPlannerPresenter.this.trips = sortedTrips;
                    event = new TripPlannerEvent.TripERoutes(sortedTrips);
                } else {
                    event = TripPlannerEvent.Reset.INSTANCE;
                }

                return event;
            }

            @Override
            public Object apply(Object trips) {
                return this.apply((List) trips);
            }
        });
        // Each trip selection from the repository ignores the emitted trip and reads the route at
        // selectedIndex. It then looks for the first charging stop that is an amenity charger.
        tripSettingsEvents = tripPlanningService.getSelectedTrip().map(new Function<TripPlan, TripPlannerEvent>() {
            @Override
            public final TripPlannerEvent apply(TripPlan it) {
                TripPlan selectedRoute = getSelectedRoute();
                Iterable stops;
                StopInfo stop;
                if (selectedRoute != null && (stops = selectedRoute.getChargingStops()) != null) {
                    Iterator iterator = stops.iterator();
                    Object candidate;

                    while (true) {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }

                        candidate = iterator.next();
                        if (((StopInfo) candidate).isAmenityCharger()) {
                            break;
                        }
                    }

                    stop = (StopInfo) candidate;
                } else {
                    stop = null;
                }

                AmenityCategory amenity = stop != null ? stop.getAmenityCategory() : null;
                TripPlannerEvent event;
                // ShowAmenityBreakDuration needs both the stop and its category and takes the
                // limit of the stop's charge cost. Otherwise Confirm is emitted.
                if (stop != null && amenity != null) {
                    event = new TripPlannerEvent.ShowAmenityBreakDuration(amenity, stop.getChargeCost().getLimit());
                } else {
                    event = TripPlannerEvent.Confirm.INSTANCE;
                }

                return event;
            }
        });
        // Start and destination lookups need trips to hold a route at selectedIndex. When it
        // doesn't, an ErrorOccurred event is emitted instead of an exception being thrown.
        startEvents = this.startRelay.toFlowable(BackpressureStrategy.LATEST).map(new Function<Unit, TripPlannerEvent>() {
            @Override
            public final TripPlannerEvent apply(Unit it) {
                TripPlan selectedRoute = getSelectedRoute();
                if (selectedRoute != null) {
                    StopInfo start = selectedRoute.getStartStop();
                    if (start != null) {
                        return new TripPlannerEvent.StartClick(start);
                    }
                }

                // A missing route and a route without a start stop lead to the same error event.
                return new TripPlannerEvent.ErrorOccurred(new Exception("Start not found."));
            }
        });
        destinationEvents = this.destinationRelay.toFlowable(BackpressureStrategy.LATEST).map(new Function<Unit, TripPlannerEvent>() {
            @Override
            public final TripPlannerEvent apply(Unit it) {
                TripPlan selectedRoute = getSelectedRoute();
                if (selectedRoute != null) {
                    StopInfo destination = selectedRoute.getDestinationStop();
                    if (destination != null) {
                        return new TripPlannerEvent.DestinationClick(destination);
                    }
                }

                return new TripPlannerEvent.ErrorOccurred(new Exception("Destination not found."));
            }
        });
        stopSelectionEvents = this.selectedIndexRelay.toFlowable(BackpressureStrategy.LATEST).map(new Function<Integer, TripPlannerEvent>() {
            @Override
            public final TripPlannerEvent apply(Integer index) {
                TripPlan selectedRoute = getSelectedRoute();
                List<StopInfo> stops;
                if (selectedRoute == null || (stops = selectedRoute.getChargingStops()) == null) {
                    stops = CollectionsKt.emptyList();
                }

                // getOrNull turns an index that is out of range, or negative such as -1 from
                // clearStops, into an error event. Example: with 3 stops, index 2 gives
                // StopClick(stop, 3) and index 3 gives "Stop not found."
                StopInfo stop = CollectionsKt.getOrNull(stops, index);
                TripPlannerEvent event;
                if (stop != null) {
                    event = new TripPlannerEvent.StopClick(stop, stops.size());
                } else {
                    event = new TripPlannerEvent.ErrorOccurred(new Exception("Stop not found."));
                }

                return event;
            }
        });
        // Events from planning errors, invalid plans and stop reasons pass straight through. With
        // LATEST backpressure, a slow consumer sees only the newest pending event.
        stateEvents = this.stateRelay.toFlowable(BackpressureStrategy.LATEST);
        errorEvents = this.errorRelay.toFlowable(BackpressureStrategy.LATEST).map(ErrorToFailureMapper.INSTANCE);
        amenityListEvents = this.tripPlannerMapService.observeAmenities().map(AmenityListMapper.INSTANCE);
        // The amenity and station triggers use withLatestFrom, so they emit only after the map
        // service has produced a station selection.
        amenityDetailEvents = this.amenityRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(this.mapService.getStationSelection(), AmenityStationCombiner.INSTANCE);
        stationSelectionEvents = this.stationRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(this.mapService.getStationSelection(), StationSelectionCombiner.INSTANCE);
        // The Boolean pushed by onResume is ignored; the event reports whether the filter store
        // currently has active filters.
        filterEvents = filterRelay.toFlowable(BackpressureStrategy.LATEST).map(new Function<Boolean, TripPlannerEvent.FilterActive>() {
            @Override
            public final TripPlannerEvent.FilterActive apply(Boolean it) {
                return new TripPlannerEvent.FilterActive(filterService.getFilter().hasActiveFilters());
            }
        });
        alternativeDialogEvents = this.alternativeDialogRelay.toFlowable(BackpressureStrategy.LATEST).map(new Function<Unit, TripPlannerEvent>() {
            @Override
            public final TripPlannerEvent apply(Unit it) {
                TripPlan selectedRoute = getSelectedRoute();
                StopInfo destination;
                TripWaypoint waypoint;
                String address;
                // The address comes from the waypoint of the destination stop. A null anywhere
                // along that chain leads to an error event instead of the dialog.
                if (selectedRoute != null && (destination = selectedRoute.getDestinationStop()) != null
                        && (waypoint = destination.getWaypoint()) != null) {
                    address = waypoint.getAddress();
                } else {
                    address = null;
                }

                TripPlannerEvent event;
                if (address != null) {
                    event = new TripPlannerEvent.ShowAlternativeRouteDialog(address);
                } else {
                    event = new TripPlannerEvent.ErrorOccurred(new Throwable("Destination Address was null. Tried to show alternative button dialog."));
                }

                return event;
            }
        });
        // Every stream the view receives. A stream not in this list never reaches observeRoutes.
        this.sources = CollectionsKt.listOf(this.routeStateFlowable, this.startEvents, this.destinationEvents, this.stopSelectionEvents, this.stateEvents, this.errorEvents, this.amenityListEvents, this.amenityDetailEvents, this.stationSelectionEvents, this.filterEvents, this.tripSettingsEvents, this.alternativeDialogEvents);
        this.analyticsService = analyticsService;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    @NotNull
    public Flowable<TripPlannerEvent> observeRoutes() {
        // Each call builds a new merged chain that subscribes to every upstream again, so with two
        // subscribers each refresh runs the planning request twice. Events are delivered on the
        // main thread scheduler.
        Flowable routes = Flowable.merge(this.sources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(routes, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return routes;
    }

    @Override
    @Nullable
    public TripPlan getSelectedRoute() {
        // Returns null when no trips are loaded or selectedIndex lies outside the list.
        return CollectionsKt.getOrNull(this.trips, this.getSelectedIndex());
    }

    @Override
    public void showAmenity(@NotNull Amenity amenity) {
        Intrinsics.checkNotNullParameter(amenity, "amenity");
        this.amenityRelay.accept(amenity);
    }

    @Override
    public void hideSearch() {
        this.stationRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void hidePanel() {
        this.alternativeDialogRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void addWaypoint(@NotNull PlanningPoints planningPoints) {
        Intrinsics.checkNotNullParameter(planningPoints, "planningPoints");
        // The points are stored before the refresh fires, so the refresh's withLatestFrom already
        // sees them.
        this.planningPointsRelay.accept(planningPoints);
        this.refreshRelay.accept(Unit.INSTANCE);
    }

    @Override
    public boolean isExpanded() {
        // Expanded once a non-empty trip list has been received.
        return !this.trips.isEmpty();
    }

    @Override
    public void collapsePanel() {
        this.destinationRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void expandPanel() {
        this.tripPlanningService.reloadTripPlanningOptions();
    }

    @Override
    public void resetPlanner() {
        // Clearing the last station id lets removeStop show the same station again.
        this.lastStationId = "";
        this.mapService.onCleared();
    }

    @Override
    public void selectStop(int index) {
        this.selectedIndexRelay.accept(index);
    }

    @Override
    public void showRoute() {
        // The order matters: the reset first adds the selected stop's charger to the exclusion
        // list, and then the refresh plans with that list.
        this.resetRelay.accept(Unit.INSTANCE);
        this.refreshRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void clearStops() {
        TripPlan selectedRoute = this.getSelectedRoute();
        List<StopInfo> stops;
        if (selectedRoute == null || (stops = selectedRoute.getChargingStops()) == null) {
            stops = CollectionsKt.emptyList();
        }

        // Index of the first stop with an amenity break, or -1.
        int index = 0;
        Iterator<StopInfo> iterator = stops.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }

            if (iterator.next().isAmenityCharger()) {
                break;
            }

            index++;
        }

        // Example: stops [plain, plain, amenity] push 2 and produce StopClick. With no amenity
        // stop, -1 reaches stopSelectionEvents and becomes a "Stop not found." error.
        this.selectedIndexRelay.accept(index);
    }

    @Override
    public boolean removeStop(@NotNull StopInfo stop) {
        Intrinsics.checkNotNullParameter(stop, "stop");
        // Only a stop with a pool selection is shown. The method returns true when the map was
        // updated, and false when there is no selection or the station is the one shown last.
        PointOfInterest.Pool station = stop.getSelection();
        if (station != null) {
            // A repeat call for the same station id returns false and leaves the map alone until
            // lastStationId is reset.
            if (Intrinsics.areEqual(this.lastStationId, station.getId())) {
                return false;
            }

            this.lastStationId = station.getId();
            this.tripPlannerMapService.showStop(stop);
            this.mapService.setStation(station, null);
            return true;
        }

        return false;
    }

    @Override
    public void showStopDetails(int index) {
        // Changes which trip every later lookup reads. Clearing lastStationId lets removeStop show
        // stops of this trip even if a station id repeats.
        this.selectedIndex = index;
        this.lastStationId = "";
        TripPlan selectedRoute = this.getSelectedRoute();
        if (selectedRoute != null) {
            this.tripPlanningService.selectTrip(selectedRoute);
        }

    }

    @Override
    public void onResume() {
        // The pushed value is ignored; it only makes filterEvents read the filter state again. The
        // call also starts timing the trip planner usage event in analytics.
        this.filterRelay.accept(false);
        this.analyticsService.timeEvent(new AnalyticsEvent.UsedTripPlannerEvent());
    }

    @Override
    public void refreshPlanner() {
        this.startRelay.accept(Unit.INSTANCE);
    }

    /**
     * Builds one TripPlan per route, each with the same start and destination, typed START and
     * DESTINATION. A route whose TripPlan constructor throws PlainException is skipped, so the
     * result can be shorter than routes. ready marks all trips the same way.
     */
    private final List<TripPlan> planTrips(List<PlanResponse.Route> routes, String planningId, PlanningPoints planningPoints, boolean ready) {
        List<TripPlan> trips = new ArrayList<>();

        for (PlanResponse.Route route : routes) {
            TripWaypoint start = planningPoints.getStart().withWaypointType(TripWaypoint.WaypointType.START);
            TripWaypoint finish = planningPoints.getDestination().withWaypointType(TripWaypoint.WaypointType.DESTINATION);
            TripPlan trip;
            try {
                // Lets the exception thrown by the Kotlin constructor be caught here.
                if (false) {
                    throw (PlainException) null;
                }
                trip = new TripPlan(planningId, route, start, finish, null, 16, null);
            } catch (PlainException e) {
                continue;
            }
            trip.setReady(ready);
            trips.add(trip);
        }

        return trips;
    }

    /**
     * Switches on the string's hash first and confirms with equals, so only the two exact status
     * strings emit an event. Null or any other value emits nothing.
     */
    private final void handleStopReason(String reason) {
        if (reason != null) {
            switch (reason.hashCode()) {
                case -1098610385:
                    if (reason.equals("charging_not_needed")) {
                        this.stateRelay.accept(TripPlannerEvent.Close.INSTANCE);
                        return;
                    }
                    break;
                case 1147609906:
                    if (reason.equals("amenity_break_after_end")) {
                        this.stateRelay.accept(TripPlannerEvent.Back.INSTANCE);
                        return;
                    }
            }

        }
    }
}
