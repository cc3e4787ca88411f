/*
 * Runs the route search screen. It keeps a start and an end point, requests a route whenever both
 * are set, and turns route plans, route failures, location lookups, route-option picks and
 * loading-indicator commands into one RouteSearchEvent stream. User actions write the start, end
 * and pending-location fields and push into relays, and the constructor wires each relay into a
 * Flowable. Route requests go through routeRelay to the routing service, and failures are diverted
 * to routeErrorRelay so the route stream keeps running. getEvents merges the four streams and
 * delivers on the main thread.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch;

import android.location.Location;

import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.extension.LocationToLatLng;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.navigation.RoutePlan;
import com.torvatec.chargenow.navigation.RoutePreference;
import com.torvatec.chargenow.navigation.RoutingService;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator;
import com.torvatec.chargenow.feedback.geo.LocationFormatter;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RouteSearchPresenterImpl implements RouteSearchContract {
    /**
     * Destination of the route; set by showPoi, onStop and clearRoute, and null until one is
     * chosen.
     */
    private POISearchItem endPoi;
    private final SearchItemsPresenter<POISearchItem> poiSearchItemsService;
    private final LocationFormatter geocoderHelper;
    /**
     * Last position resolved by the location lookup, held until refreshLocation makes it the start
     * or onStop makes it the end; set to null when the lookup fails.
     */
    private POISearchItem pendingPoi;
    /**
     * Loading-indicator commands; as a BehaviorRelay it hands the newest one to each new
     * subscriber of getEvents.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<CustomLoadingIndicator.LoadingOption> loadingRelay;
    private final Flowable<RouteSearchEvent> optionSelectionStream;
    private final SchedulerProvider scheduler;
    /**
     * Trigger for a location lookup; onStart pushes into it, and as a BehaviorRelay it also gives
     * a later subscriber the last trigger.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<Unit> locationRelay;
    private final Flowable<RoutePlan> routeDirectionsStream;
    // Signalled each time a new route request starts.
    private final com.jakewharton.rxrelay3.BehaviorRelay<Unit> resetRelay;
    // Failures of single route fetches, reported without ending the route stream.
    private final com.jakewharton.rxrelay3.PublishRelay<Throwable> routeErrorRelay;
    /**
     * The four event streams that getEvents merges; a new event source must be added here to reach
     * the view.
     */
    private final List<Flowable<? extends RouteSearchEvent>> streamSources;
    private final Flowable<RouteSearchEvent.CurrentLocationAvailable> locationStream;
    private final LocationProviderService locationProviderService;
    /**
     * Route preference picks; a PublishRelay, so picks made while nothing is subscribed are lost.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<RoutePreference> optionRelay;
    private final Flowable<RouteSearchEvent.LoadingChanged> loadingStream;
    private final Flowable<RouteSearchEvent> routeStream;
    /**
     * Start of the route; set by selectPoi, refreshLocation and clearRoute, and by the first
     * location result while neither end is set.
     */
    private POISearchItem startPoi;
    /**
     * Start and end coordinates of the latest route request; each new pair starts a fresh fetch.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<Pair<LatLng, LatLng>> routeRelay;
    private final RoutingService routingService;
    private final SearchItemsPresenter<RouteSearchItem> routeSearchItemsService;

    public RouteSearchPresenterImpl(@NotNull SchedulerProvider scheduler,
                                    @NotNull RoutingService routingService,
                                    @NotNull LocationProviderService locationProviderService,
                                    @NotNull SearchItemsPresenter<POISearchItem> poiSearchItemsService,
                                    @NotNull SearchItemsPresenter<RouteSearchItem> routeSearchItemsService,
                                    @NotNull LocationFormatter geocoderHelper) {
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(routingService, "routingService");
        Intrinsics.checkNotNullParameter(locationProviderService, "locationProviderService");
        Intrinsics.checkNotNullParameter(poiSearchItemsService, "poiSearchItemsService");
        Intrinsics.checkNotNullParameter(routeSearchItemsService, "routeSearchItemsService");
        Intrinsics.checkNotNullParameter(geocoderHelper, "geocoderHelper");
        this.scheduler = scheduler;
        this.routingService = routingService;
        this.locationProviderService = locationProviderService;
        this.poiSearchItemsService = poiSearchItemsService;
        this.routeSearchItemsService = routeSearchItemsService;
        this.geocoderHelper = geocoderHelper;
        this.routeRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.locationRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.optionRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.loadingRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.resetRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.routeErrorRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        // switchMapMaybe disposes the fetch for an older pair as soon as a newer pair arrives, so
        // only the latest request can produce a plan. replay(1).refCount() shares one upstream
        // between routeStream and optionSelectionStream, gives a late subscriber the last plan,
        // and disconnects when both unsubscribe.
        this.routeDirectionsStream = routeRelay.toFlowable(BackpressureStrategy.LATEST).switchMapMaybe(new Function<Pair<LatLng, LatLng>, MaybeSource<? extends RoutePlan>>() {
            @Override
            public final MaybeSource<? extends RoutePlan> apply(Pair<LatLng, LatLng> points) {
                // A failed fetch is reported through routeErrorRelay and then completes empty, so
                // the error never reaches routeDirectionsStream and later requests still run.
                return routingService.fetchRouteSummary(points.getFirst(), points.getSecond()).toMaybe().doOnError(new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // Needed here because the swallowed failure emits no plan, so the doOnEach
                        // below never sees it.
                        loadingRelay.accept(CustomLoadingIndicator.LoadingOption.LOADING_DONE);
                        routeErrorRelay.accept(error);
                    }
                }).onErrorComplete();
            }
        }).doOnEach(new Consumer<Notification<RoutePlan>>() {
            @Override
            public final void accept(Notification<RoutePlan> notification) {
                // Runs for every signal of the outer stream, so each delivered plan stops the
                // indicator that requestRoute started.
                loadingRelay.accept(CustomLoadingIndicator.LoadingOption.LOADING_DONE);
            }
        }).replay(1).refCount();
        // withLatestFrom pairs a pick with the newest plan; a pick made before any plan has
        // arrived is dropped without an event.
        this.optionSelectionStream = this.optionRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(this.routeDirectionsStream, new BiFunction<RoutePreference, RoutePlan, RouteSearchEvent>() {
            @Override
            public final RouteSearchEvent apply(RoutePreference option, RoutePlan routeDirections) {
                Intrinsics.checkNotNullExpressionValue(option, "option");
                Intrinsics.checkNotNullExpressionValue(routeDirections, "routeDirections");
                return RouteSearchPresenterImpl.this.buildRouteSelection(option, routeDirections);
            }
        });
        // Each plan becomes EmptyEvent or ShowRouteDirections; an error of the outer stream
        // becomes one ErrorOccurred and ends it, while per-fetch failures arrive through the
        // merged routeErrorRelay without ending anything.
        this.routeStream = this.routeDirectionsStream.map(new Function<RoutePlan, RouteSearchEvent>() {
            @Override
            public final RouteSearchEvent apply(RoutePlan it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return RouteSearchPresenterImpl.this.toRouteState(it);
            }
        }).onErrorReturn(ErrorStateMapper.INSTANCE).mergeWith(this.routeErrorRelay.toFlowable(BackpressureStrategy.LATEST).map(ErrorStateMapper.INSTANCE));
        // Each trigger is paired with the newest location; a trigger that arrives before
        // getLocation has emitted yields nothing.
        this.locationStream = this.locationRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(locationProviderService.getLocation(), new BiFunction<Unit, Location, RouteSearchEvent.CurrentLocationAvailable>() {
            @Override
            public final RouteSearchEvent.CurrentLocationAvailable apply(Unit unit, Location location) {
                LocationFormatter formatter = geocoderHelper;
                Intrinsics.checkNotNullExpressionValue(location, "location");
                String address = formatter.formatAddress(location);
                CurrentLocationSearchItem item = new CurrentLocationSearchItem(address, LocationToLatLng.toLatLng(location), 0L);
                return RouteSearchPresenterImpl.this.applyLocationRequest(item);
            }
        }).onErrorReturn(new Function<Throwable, RouteSearchEvent.CurrentLocationAvailable>() {
            @Override
            public final RouteSearchEvent.CurrentLocationAvailable apply(Throwable error) {
                // On a lookup failure the stale pending location is dropped, so a later
                // refreshLocation or onStop sets that end to null. The event carries false where a
                // found location carries true, and after it this stream completes.
                pendingPoi = null;
                boolean initial = (startPoi == null && endPoi == null);
                return new RouteSearchEvent.CurrentLocationAvailable(false, initial);
            }
        }).filter(ResultSuccessFilter.INSTANCE);
        this.loadingStream = this.loadingRelay.toFlowable(BackpressureStrategy.LATEST).map(LoadingOptionMapper.INSTANCE);
        this.streamSources = CollectionsKt.listOf(this.routeStream, this.locationStream, this.optionSelectionStream, this.loadingStream);
    }

    // The current location becomes the start point while neither end of the route is set.
    private final RouteSearchEvent.CurrentLocationAvailable applyLocationRequest(CurrentLocationSearchItem it) {
        // Evaluated before pendingPoi is replaced. pendingPoi is overwritten on every result, even
        // when initial is false and the start stays as it was.
        boolean initial = (startPoi == null && endPoi == null);
        pendingPoi = new POISearchItem(it.getId(), it.getShortAddress(), it.getAddress(), it.getLatLng());
        if (initial) {
            startPoi = pendingPoi;
        }
        return new RouteSearchEvent.CurrentLocationAvailable(true, initial);
    }

    private final RouteSearchEvent toRouteState(RoutePlan it) {
        // A plan with no routes becomes EmptyEvent; any other plan is shown as
        // ShowRouteDirections.
        return it.getRoutes().isEmpty() ? RouteSearchEvent.EmptyEvent.INSTANCE : new RouteSearchEvent.ShowRouteDirections(it);
    }

    /**
     * Needs both route ends and a route for the chosen preference. If any is missing, it returns
     * ErrorOccurred and saves nothing. Otherwise the route's ends take the chosen POIs' names and
     * the route is saved to history.
     */
    private final RouteSearchEvent buildRouteSelection(RoutePreference option, RoutePlan routeDirections) {
        RouteSearchEvent result;
        // The fields are read once into locals, so the null check and the later use see the same
        // values.
        POISearchItem startPoi = this.startPoi;
        POISearchItem endPoi = this.endPoi;
        ERoute route = routeDirections.getRoutes().getRoute(option);
        if (startPoi == null || endPoi == null || route == null) {
            result = new RouteSearchEvent.ErrorOccurred(new Exception("Invalid POI or route data for route selection."));
        } else {
            route.getStart().setName(startPoi.getName());
            route.getDestination().setName(endPoi.getName());
            RouteSearchItem routeItem = new RouteSearchItem(route);
            routeSearchItemsService.saveSearchItem(routeItem);
            result = new RouteSearchEvent.RouteSelected(routeItem);
        }
        return result;
    }

    private final void requestRoute(LatLng start, LatLng end) {
        // TERMINATE_ALL clears any running indicator before LOADING_START shows a new one, and
        // both are sent before the pair, so a fetch that finishes at once cannot deliver its
        // LOADING_DONE ahead of LOADING_START.
        loadingRelay.accept(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL);
        loadingRelay.accept(CustomLoadingIndicator.LoadingOption.LOADING_START);
        resetRelay.accept(Unit.INSTANCE);
        routeRelay.accept(new Pair<>(start, end));
    }

    private final void refreshRoute() {
        POISearchItem startPoi = this.startPoi;
        POISearchItem endPoi = this.endPoi;
        // With either end missing no fetch is made, and TERMINATE_ALL stops any indicator a
        // previous request left running. Example: start set and end null ends here without
        // touching routeRelay.
        if (startPoi == null || endPoi == null) {
            loadingRelay.accept(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL);
            return;
        }
        requestRoute(startPoi.getLatLng(), endPoi.getLatLng());
    }

    @Override
    @NotNull
    public Flowable<RouteSearchEvent> getEvents() {
        // Each call builds a new merge of the four sources and moves delivery to the main-thread
        // scheduler; the view receives route, location, option and loading events here.
        Flowable<RouteSearchEvent> events = Flowable.merge(streamSources).observeOn(scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(events, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return events;
    }

    @Override
    public void onRouteOptionSelected(@NotNull RoutePreference option) {
        Intrinsics.checkNotNullParameter(option, "option");
        // Yields a RouteSelected or ErrorOccurred only once a route plan has been delivered; see
        // optionSelectionStream.
        optionRelay.accept(option);
    }

    @Override
    public void onStart() {
        // Starts a location lookup; the result fills pendingPoi and, while no end is set, the
        // start.
        locationRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void onStop() {
        // The last located position becomes the destination, which is null if the last lookup
        // failed, and a route is requested when a start is also set.
        endPoi = pendingPoi;
        refreshRoute();
    }

    @Override
    public void selectPoi(@NotNull POISearchItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The route is refreshed before the item's timestamp is renewed and the item is saved to
        // the POI history.
        startPoi = item;
        refreshRoute();
        item.refreshTimestamp();
        poiSearchItemsService.saveSearchItem(item);
    }

    @Override
    public void clearRoute() {
        // Swaps start and end before refreshing. Example: start A and end null become start null
        // and end A, so refreshRoute only stops the indicator.
        POISearchItem tmp = startPoi;
        startPoi = endPoi;
        endPoi = tmp;
        refreshRoute();
    }

    @Override
    public void refreshLocation() {
        // With a null pendingPoi the start is cleared and no route is requested.
        startPoi = pendingPoi;
        refreshRoute();
    }

    @Override
    public void showPoi(@NotNull POISearchItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Sets the destination, then requests a route and records the item in the POI history, as
        // selectPoi does for the start.
        endPoi = item;
        refreshRoute();
        item.refreshTimestamp();
        poiSearchItemsService.saveSearchItem(item);
    }
}
