/*
 * Builds the map screen's state by merging many reactive sources into one stream of MapRouteState
 * values, and turns the view's callbacks into relay emissions or service calls. When the view
 * reports a viewport, that viewport is combined with the selected station, favorite ids and route
 * stop ids, and one station fetch is made; its result fans out into clusters, station stubs and
 * detailed stations. Flags such as centerOnRoute, centerOnLocation and mapMode are shared by the
 * stream operators and the callbacks, which read and write them. The view is expected to call
 * onCreate, then onResume and onPause for each visible period, and to subscribe to routes() and
 * events(). PublishRelay values sent while routes() has no subscriber are lost.
 */
package com.torvatec.chargenow.presentation.views.map.map

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.torvatec.chargenow.business.utils.Option
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.data.searchitems.Waypoint
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.exception.ActivityNotFoundError
import com.torvatec.chargenow.extension.OptionalExtensions.ignoreOptionalNone
import com.torvatec.chargenow.extension.LocationToLatLng.toLatLng
import com.torvatec.chargenow.extension.OptionalExtensions.toNullable
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.ClickOnFavoritesEvent
import com.torvatec.chargenow.analytics.AnalyticsEvent.ClickOnFuelPoiEvent
import com.torvatec.chargenow.analytics.AnalyticsEvent.ClickOnPoiEvent
import com.torvatec.chargenow.analytics.AnalyticsEvent.UseQrScannerEvent
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.user.UserAuthenticator
import com.torvatec.chargenow.selectedcar.SelectedCarStore
import com.torvatec.chargenow.dongle.connection.DongleConnection
import com.torvatec.chargenow.dongle.connection.ServiceStatus
import com.torvatec.chargenow.favorites.FavoriteManager
import com.torvatec.chargenow.filter.state.FilterStore
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.selection.MapService
import com.torvatec.chargenow.selection.TripPlannerMapService
import com.torvatec.chargenow.location.LocationPermissionState
import com.torvatec.chargenow.remotecharging.RemoteChargingService
import com.torvatec.chargenow.navigation.RouteEditor
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.availability.Cluster
import com.torvatec.chargenow.availability.ClusterResult
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.StationsSource
import com.torvatec.chargenow.availability.Viewport
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator
import com.torvatec.chargenow.feedback.region.RegionProvider
import com.torvatec.chargenow.format.PoiAddressKt
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Function4

/**
 * The last three constructor parameters are not kept as properties; they are read only while the
 * stream fields are being initialised.
 */
class MapPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val permissionService: LocationPermissionState,
    private val locationProviderService: LocationProviderService,
    private val subscriptions: CompositeDisposable,
    private val mapService: MapService,
    private val userAuthenticationService: UserAuthenticator,
    private val eRoutingService: RouteEditor,
    private val fillingStationService: StationsSource,
    private val announcementService: FeatureToggles,
    private val analyticsService: AnalyticsService,
    private val filterService: FilterStore,
    private val remoteChargingService: RemoteChargingService,
    private val userCarService: SelectedCarStore,
    private val marketManager: RegionProvider,
    favoriteFillingStationService: FavoriteManager,
    tripPlannerMapService: TripPlannerMapService,
    dongleService: DongleConnection
) : MapViewModel {

    /**
     * Set by onCreate and loadRoute. eRouteStream clears it, so only the first route emission
     * afterwards becomes ShowRoute.
     */
    private var centerOnRoute = false
    /**
     * Set by onCreate. It is cleared by the first location fix in initialLocationStream, or
     * earlier by selectStationById.
     */
    private var centerOnLocation = false
    /**
     * Copied from centerOnLocation when a station is opened by id, so that the initial-location
     * filter keeps the camera on that station.
     */
    private var locationCenteringSuspended = false
    /**
     * True until the first onResume, so the default-region camera move can happen at most once per
     * presenter.
     */
    private var showDefaultViewport = true
    /**
     * lateinit because the runnable is created only in startMapUpdates; stopMapUpdates must check
     * isInitialized first.
     */
    private lateinit var mapUpdateRunnable: Runnable
    /**
     * Wall-clock milliseconds of the last automatic or started refresh.
     */
    private var lastMapUpdate = 0L
    /**
     * Held between setDeepLinkPoolId and showDeepLinkPool.
     */
    private var deepLinkPoolId: String? = null

    /**
     * BehaviorRelay replays its latest value to new subscribers. onPause pushes false so that a
     * resubscription does not replay an old true request, since the stream filters out false.
     */
    private val locationServicesRequestRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()
    /**
     * The default true means the first subscription checks both announcements. onAnnouncementShown
     * pushes false, which the filter drops, so later resubscriptions do not prompt again.
     */
    private val promptsRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(true)
    /**
     * onCreate sets true; the stream resets it to false after a successful load, so a new
     * subscription to events() does not reload.
     */
    private val updateFilteredTechnicalCodesRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * Holds the last viewport. loadStations compares against it, and the refresh runnable reads
     * it.
     */
    private val viewportRelay: BehaviorRelay<Viewport> = BehaviorRelay.create()
    /**
     * PublishRelay: indicator commands sent before routes() is subscribed are dropped.
     */
    private val loadingIndicatorRelay: PublishRelay<CustomLoadingIndicator.LoadingOption> = PublishRelay.create()
    private val loginErrorRelay: PublishRelay<Unit> = PublishRelay.create()
    private val centerOnUserLocationRelay: PublishRelay<Unit> = PublishRelay.create()
    private val defaultViewportRelay: PublishRelay<Unit> = PublishRelay.create()
    private val routeStopLimitRelay: PublishRelay<Unit> = PublishRelay.create()
    private val qrScannerRelay: PublishRelay<QrScannerOrigin> = PublishRelay.create()
    private val filterStateRelay: PublishRelay<Boolean> = PublishRelay.create()
    private val remoteChargingRelay: PublishRelay<Unit> = PublishRelay.create()
    private val amenityRelay: PublishRelay<Amenity> = PublishRelay.create()
    private val amenityCloseRelay: PublishRelay<Unit> = PublishRelay.create()
    private val addStopRelay: PublishRelay<Waypoint> = PublishRelay.create()
    private val destinationRelay: PublishRelay<Waypoint> = PublishRelay.create()

    /**
     * NORMAL, E_ROUTE while a route is shown, and SEARCH while trip planner search is active. It
     * is changed by eRouteStream, clearRoute, onSearchItemSelected and onSearchDetailsClosed.
     */
    private var mapMode = MapMode.NORMAL
    /**
     * Bound to the main looper, so the refresh runnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val loadingStates: Flowable<MapRouteState.LoadingIndicator> =
        loadingIndicatorRelay
            .toFlowable(BackpressureStrategy.LATEST)
            .map(MapRouteState::LoadingIndicator)

    private val viewportStream: Flowable<Viewport> =
        viewportRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * distinctUntilChanged compares the id lists by equality, so a favorites emission with the
     * same ids in the same order does not trigger a new station fetch.
     */
    private val favoriteIdsStream: Flowable<List<String>> = favoriteFillingStationService.observeFavorites()
        .map { favorites -> favorites.map { favourite -> favourite.id } }
        .distinctUntilChanged()

    /**
     * Route stop ids; used both to fetch stop stations and to flag stations as stops.
     */
    private val stopIdsStream: Flowable<List<String>> = eRoutingService.observeStopIds()

    /**
     * Identical consecutive selections are dropped, so reselecting the same value neither
     * refetches nor re-emits SelectStation or DismissRoute.
     */
    private val selectedStationStream: Flowable<Option<PointOfInterest>> =
        mapService
            .getStationSelection()
            .distinctUntilChanged()

    /**
     * combineLatest waits until all four inputs have emitted once, so nothing loads before the
     * first loadStations call. switchMapSingle abandons a fetch still in flight when any input
     * changes. None results are dropped. replay(1).refCount() shares one fetch between the cluster
     * and station branches, replays the last result to late subscribers, and disposes the upstream
     * when none are left.
     */
    private val clusteringStream: Flowable<ClusterResult> =
        Flowable.combineLatest(
            viewportStream,
            selectedStationStream,
            favoriteIdsStream,
            stopIdsStream,
            Function4<Viewport, Option<PointOfInterest>, List<String>, List<String>, Single<Option<ClusterResult>>> { viewport, selectedStation, favoriteIds, stopIds ->
                val stationIds = listOf(stopIds, favoriteIds).flatten().toMutableList()
                // The ids sent along are stops first, then favorites, then the selected station,
                // with duplicates kept. For example, stops [a, b], favorites [b, c] and selection
                // d give [a, b, b, c, d].
                val station = toNullable(selectedStation)
                if (station != null) {
                    stationIds.add(station.id)
                }
                fillingStationService.fetchStationsResult(viewport, stationIds)
            })
            .switchMapSingle { it }
            .let { ignoreOptionalNone(it) }
            .replay(1)
            .refCount()

    private val fillingStationsStream: Flowable<List<PointOfInterest>> =
        clusteringStream.map { poolStubs -> poolStubs.fillingStations }

    private val clustersStream: Flowable<List<Cluster>> =
        clusteringStream.map { it.clusters }

    /**
     * A failed details fetch is dropped, so no event is sent; the loading indicator is ended on
     * failure.
     */
    private val fillingStationsEventStream: Flowable<MapRouteState.ShowStations> =
        fillingStationsStream
            .switchMap { stations ->
                withRouteStopAndFavoriteFlags(
                    fillingStationService.fetchDynamicStations(stations)
                        .toFlowable()
                        .doOnError { loadingIndicatorRelay.accept(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL) }
                        .onErrorResumeWith(Flowable.empty())
                )
            }
            .map { fillingStationsModels ->
                loadingIndicatorRelay.accept(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL)
                // Ends the indicator that loadStations or onResume started, once detailed stations
                // are ready.
                MapRouteState.ShowStations(fillingStationsModels)
            }

    /**
     * Emits the stub stations from the cluster result at once, without waiting for details. Each
     * result can therefore produce two ShowStations: this one first, then the detailed one.
     */
    private val fillingStationStubsEventStream: Flowable<MapRouteState.ShowStations> =
        withRouteStopAndFavoriteFlags(fillingStationsStream)
            .map(MapRouteState::ShowStations)

    /**
     * Clusters come from the same shared result as the stations.
     */
    private val clusterEventStream: Flowable<MapRouteState.ShowClusters> =
        clustersStream
            .map(MapRouteState::ShowClusters)

    /**
     * withLatestFrom drops selections made before both stop ids and favorite ids have emitted at
     * least once.
     */
    private val stationEventStream: Flowable<MapRouteState.SelectStation> = selectedStationStream
        .let { ignoreOptionalNone(it) }
        .withLatestFrom(
            stopIdsStream,
            favoriteIdsStream,
            Function3<PointOfInterest, List<String>, List<String>, PointOfInterest> { station, stopIds, favoriteIds ->
                station.visible = stopIds.contains(station.id)
                // The station object is changed in place: visible marks it as a route stop,
                // favorite marks it as a favorite.
                station.favorite = favoriteIds.contains(station.id)
                // The same mutated instance is wrapped and sent on.
                station
            })
        .map { station -> MapRouteState.SelectStation(station) }

    /**
     * Because the selection is distinct-until-changed, repeated empty selections give only one
     * DismissRoute.
     */
    private val stationDeselectedStream: Flowable<MapRouteState.DismissRoute> = selectedStationStream
        .filter { toNullable(it) == null }
        .map { MapRouteState.DismissRoute }

    /**
     * Fed by onWarningDialogConfirmed when sign-in cannot start an activity.
     */
    private val loginErrorStream: Flowable<MapRouteState.ShowBrowserUnavailableDialog> =
        loginErrorRelay.toFlowable(BackpressureStrategy.LATEST)
            .map { MapRouteState.ShowBrowserUnavailableDialog }

    /**
     * Drops false values and reduces true to Unit, so subscribers see only prompt triggers.
     */
    private val promptsStream: Flowable<Unit> =
        promptsRelay.toFlowable(BackpressureStrategy.LATEST)
            .filter { it }
            .map { }

    /**
     * Checked at the moment a true prompt value arrives, not again later.
     */
    private val addCarPromptStream: Flowable<MapRouteState.ShowSetupVehicleAnnouncement> = promptsStream
        .filter {
            // The vehicle prompt needs the toggle on and no selected car, which is the opposite
            // car condition from the dongle prompt.
            announcementService.shouldShowSetupVehicleDialog() && userCarService.getSelectedCar() == null
        }
        .map { MapRouteState.ShowSetupVehicleAnnouncement }

    /**
     * Each true prompt value starts a new subscription to the connection status. False values from
     * onAnnouncementShown are filtered out before they get here.
     */
    private val donglePromptStream: Flowable<MapRouteState.ShowDongleConnectAnnouncement> = promptsStream
        .flatMap { dongleService.getConnectionStateFlowable() }
        .filter { status ->
            announcementService.shouldShowConnectDongleDialog() && userCarService.getSelectedCar() != null &&
                status == ServiceStatus.NOT_ESTABLISHED
        }
        .map { MapRouteState.ShowDongleConnectAnnouncement }

    // Centers the map once on the first known location, unless a station was opened directly.
    private val initialLocationStream: Flowable<MapRouteState.MoveCamera> = locationProviderService.getLocation()
        .take(1)
        .filter { centerOnLocation && !locationCenteringSuspended }
        .map { location ->
            centerOnLocation = false
            // Zoom 11.5 for the first fix, wider than the 17.0 used by the my-location button.
            MapRouteState.MoveCamera(CameraTarget(toLatLng(location), 11.5F))
        }

    /**
     * Every driving route from the map service is passed on without filtering.
     */
    private val drivingRouteStream: Flowable<MapRouteState.ShowDrivingRoute> =
        mapService.getRouteStream()
            .map { drivingRoute -> MapRouteState.ShowDrivingRoute(drivingRoute) }

    /**
     * Walking routes are shown only in SEARCH mode and only while a station is selected.
     */
    private val walkingRouteStream: Flowable<MapRouteState.ShowWalkingRoute> = mapService.getPoiRouteStream()
        .filter { isTripPlannerActive() }
        .filter { mapService.getSelectedStation() != null }
        .map { walkingRoute -> MapRouteState.ShowWalkingRoute(walkingRoute, mapService.getSelectedStation()!!) }

    /**
     * withLatestFrom needs a location already emitted, so a click before the first fix produces no
     * camera move.
     */
    private val userLocationStream: Flowable<MapRouteState.MoveCamera> =
        centerOnUserLocationRelay.toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(
                locationProviderService.getLocation(),
                BiFunction<Unit, Location, MapRouteState.MoveCamera> { _, location ->
                    MapRouteState.MoveCamera(CameraTarget(toLatLng(location), 17.0F))
                })

    /**
     * Zoom and center come from the current region at the time of the request.
     */
    private val defaultViewportStream: Flowable<MapRouteState.MoveCamera> = defaultViewportRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .map {
            // Read fresh on each emission, so a region change is reflected the next time it fires.
            val region = marketManager.getRegion()
            MapRouteState.MoveCamera(CameraTarget(region.getDefaultCoordinate(), region.getDefaultZoomLevel()))
        }

    /**
     * Only true requests reach the view; the false sent by onPause is filtered out.
     */
    private val locationServicesRequestStream: Flowable<MapRouteState.RequestLocationEnabling> =
        locationServicesRequestRelay.toFlowable(BackpressureStrategy.LATEST)
            .filter { request -> request }
            .map { MapRouteState.RequestLocationEnabling }

    /**
     * Emits only when the two latest values are both false: no rationale needed and no permission.
     * Both update streams must have emitted once.
     */
    private val noPermissionStream: Flowable<MapRouteState.RequestLocationPermission> =
        Flowable.combineLatest(
            permissionService.deniedUpdates(),
            permissionService.grantedUpdates(),
            BiFunction<Boolean, Boolean, Boolean> { rationaleNeeded, hasLocationPermission ->
                !rationaleNeeded && !hasLocationPermission
            })
            .filter { value -> value }
            .map { MapRouteState.RequestLocationPermission }

    /**
     * withLatestFrom drops route emissions that arrive before the selection stream has emitted
     * once. Every emission that gets through switches mapMode to E_ROUTE.
     */
    private val eRouteStream: Flowable<MapRouteState> = eRoutingService.observeERoute()
        .withLatestFrom(
            selectedStationStream,
            BiFunction<ERoute, Option<PointOfInterest>, MapRouteState> { eRoute, selectedStation ->
                mapMode = MapMode.E_ROUTE
                // The first route after onCreate or loadRoute is reported as created and clears
                // the flag. Later emissions are updates that carry whether a station is selected
                // and whether it is a stop.
                if (centerOnRoute) {
                    // Cleared before building the state, so the next emission takes the update
                    // branch.
                    centerOnRoute = false
                    MapRouteState.ShowRoute(eRoute, announcementService.shouldShowWaypointOnboarding())
                } else {
                    val station = toNullable(selectedStation)
                    // With no selected station, isStop is false and the station flag is false.
                    val isStop = if (station != null) eRoutingService.containsStop(station.id) else false
                    // Carries the route, whether a station is selected, and whether that station
                    // is a stop.
                    MapRouteState.ShowAddToRoute(eRoute, station != null, isStop)
                }
            })

    private val routeStopLimitStream: Flowable<MapRouteState.ShowMaxWaypointsWarning> =
        routeStopLimitRelay.toFlowable(BackpressureStrategy.LATEST)
            .map { MapRouteState.ShowMaxWaypointsWarning }

    /**
     * concatMap keeps the order of requests, so answers come back in click order.
     */
    private val qrScannerStream: Flowable<MapRouteState> =
        qrScannerRelay.toFlowable(BackpressureStrategy.LATEST)
            // the login check answers on the IO scheduler, so each request waits for its answer
            .concatMap { origin ->
                userAuthenticationService.isAuthenticated().map { isLoggedIn ->
                    if (isLoggedIn) {
                        // Maps the view's origin onto the analytics origin; the when must cover
                        // each QrScannerOrigin value.
                        val eventOrigin = when (origin) {
                            QrScannerOrigin.TAB_BAR -> UseQrScannerEvent.QrScanOrigin.TAB_BAR
                            QrScannerOrigin.DEEP_LINK -> UseQrScannerEvent.QrScanOrigin.DEEP_LINK
                        }
                        analyticsService.trackEvent(UseQrScannerEvent(eventOrigin))
                        MapRouteState.ShowQr
                    } else {
                        // Users who are not logged in get ShowDongle instead of ShowQr, and
                        // nothing is tracked.
                        MapRouteState.ShowDongle
                    }
                }}

    /**
     * Every location fix is passed on to draw the user's position.
     */
    private val locationUpdateStream: Flowable<MapRouteState.ShowLocation> =
        locationProviderService.getLocation()
            .map { location -> MapRouteState.ShowLocation(location) }

    /**
     * The second value is true when selectStationById reset the filter, and false when sent from
     * onResume.
     */
    private val filterEventStream: Flowable<MapRouteState.FilterApplied> =
        filterStateRelay.toFlowable(BackpressureStrategy.LATEST)
            .map { MapRouteState.FilterApplied(filterService.getFilter().hasActiveFilters(), it) }

    /**
     * The session is checked at click time; with no active session the request produces nothing.
     */
    private val remoteChargingStream: Flowable<MapRouteState.ShowQr> =
        remoteChargingRelay.toFlowable(BackpressureStrategy.LATEST)
            .filter { remoteChargingService.hasActiveSession() }
            .map { MapRouteState.ShowQr }

    /**
     * Trip planner amenities are forwarded unchanged.
     */
    private val tripPlannerStream: Flowable<MapRouteState.UpdateAmenities> = tripPlannerMapService
        .observeAmenities()
        .map(MapRouteState::UpdateAmenities)

    /**
     * Pairs the amenity with the current selection, or null if none; a click before the selection
     * stream emits is dropped.
     */
    private val amenitySelectStream: Flowable<MapRouteState.ShowAmenityDetails> =
        amenityRelay.toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(
                selectedStationStream,
                BiFunction<Amenity, Option<PointOfInterest>, MapRouteState.ShowAmenityDetails> { amenity, selectedStation ->
                    MapRouteState.ShowAmenityDetails(amenity, toNullable(selectedStation))
                })

    /**
     * Closing amenity details goes back to the selected station, or dismisses when none is
     * selected.
     */
    private val amenityCloseStream: Flowable<MapRouteState> =
        amenityCloseRelay.toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(
                selectedStationStream,
                BiFunction<Unit, Option<PointOfInterest>, MapRouteState> { _, station ->
                    toNullable(station)?.let { MapRouteState.SelectStation(it) } ?: MapRouteState.DismissRoute
                })

    // Emits no events; failures are swallowed.
    private val addStopStream: Flowable<MapRouteState> =
        addStopRelay.toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle { waypoint -> eRoutingService.addStop(waypoint).onErrorReturn { } }
            .flatMap { Flowable.empty<MapRouteState>() }

    // Emits no events; failures are swallowed.
    private val destinationStream: Flowable<MapRouteState> =
        destinationRelay.toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle { waypoint -> eRoutingService.setDestination(waypoint).onErrorReturn { } }
            .flatMap { Flowable.empty<MapRouteState>() }

    /**
     * Merged by routes(); the order here sets no priority. Each subscriber to routes() subscribes
     * every source again, except that clusteringStream is shared.
     */
    private val sources: List<Flowable<out MapRouteState>> = listOf(
        loginErrorStream,
        initialLocationStream,
        drivingRouteStream,
        walkingRouteStream,
        userLocationStream,
        defaultViewportStream,
        locationServicesRequestStream,
        noPermissionStream,
        qrScannerStream,
        eRouteStream,
        routeStopLimitStream,
        fillingStationStubsEventStream,
        clusterEventStream,
        fillingStationsEventStream,
        stationEventStream,
        stationDeselectedStream,
        loadingStates,
        locationUpdateStream,
        filterEventStream,
        remoteChargingStream,
        tripPlannerStream,
        amenitySelectStream,
        amenityCloseStream,
        addCarPromptStream,
        donglePromptStream,
        addStopStream,
        destinationStream
    )

    /**
     * A true value runs one load; errors become an empty stream. On success the relay is reset to
     * false, so a later subscriber sees false. After an error it stays true, and the next
     * subscription to events() tries again.
     */
    private val updateFilteredTechnicalCodeStream: Flowable<Unit> =
        updateFilteredTechnicalCodesRelay.toFlowable(BackpressureStrategy.LATEST)
            .filter { it }
            .flatMap {
                // Flatmapped, so loads are not cancelled by later true values.
                fillingStationService.getLoadSubscription()
                    .toFlowable()
                    .onErrorResumeWith(Flowable.empty())
            }
            .doOnNext {
                // Writing to the relay from inside its own chain emits false, which the filter
                // above drops.
                updateFilteredTechnicalCodesRelay.accept(false)
            }

    /**
     * Adds stop and favorite flags to each station list. switchMap drops the pairing for a list
     * once a newer list arrives.
     */
    private fun withRouteStopAndFavoriteFlags(
        stationsStream: Flowable<List<PointOfInterest>>
    ): Flowable<List<PointOfInterest>> =
        stationsStream.switchMap { stations ->
            if (stations.isEmpty()) {
                // An empty list passes through at once, so clearing the map never waits for the id
                // streams.
                Flowable.just(stations)
            } else {
                // The inner stream pairs this list once with the latest stop and favorite ids.
                // Until both id streams have emitted, a non-empty list waits.
                Flowable.combineLatest(
                    stopIdsStream,
                    favoriteIdsStream,
                    BiFunction<List<String>, List<String>, List<PointOfInterest>> { stopIds, favoriteIds ->
                        stations.map { station ->
                            station.visible = stopIds.contains(station.id)
                            // Mutates the shared station objects. The same instances may also be
                            // reached through the replayed cluster result.
                            station.favorite = favoriteIds.contains(station.id)
                            // Returned as the same instance; take(1) below means later id changes
                            // do not re-flag this list.
                            station
                        }
                    })
                    .take(1)
            }
        }

    /**
     * Builds a route waypoint from a station for the add-stop, remove and destination actions.
     */
    private fun toWaypoint(station: PointOfInterest): Waypoint {
        // PointOfInterest has two subtypes: a gas station, and otherwise a pool.
        val type = when (station) {
            is PointOfInterest.GasStation -> Waypoint.WaypointType.GAS_STATION
            else -> Waypoint.WaypointType.POOL
        }
        // The name and single-line address come from the same formatter in both the add and remove
        // paths, so the waypoints built for a station match.
        return Waypoint(type, station.position, station.id, PoiAddressKt.name(station), PoiAddressKt.addressSingleLine(station))
    }

    /**
     * Asks the view to enable location services whenever permission is granted but services are
     * off. Errors are ignored. The disposable lives in subscriptions from onResume until onPause.
     */
    private fun subscribeLocationServicesCheck(): Disposable =
        Flowable.combineLatest(
            permissionService.grantedUpdates(),
            locationProviderService.observeLocationServicesEnabled(),
            BiFunction<Boolean, Boolean, Boolean> { hasLocationPermission, locationServicesEnabled ->
                hasLocationPermission && !locationServicesEnabled
            })
            .filter { value -> value }
            .subscribe({ requestLocationServices() }, { })

    /**
     * Starts location updates whenever permission is granted and services are on. Repeated true
     * combinations are harmless because startLocationUpdates checks isUpdating.
     */
    private fun subscribeLocationUpdates(): Disposable =
        Flowable.combineLatest(
            permissionService.grantedUpdates(),
            locationProviderService.observeLocationServicesEnabled(),
            BiFunction<Boolean, Boolean, Boolean> { hasLocationPermission, locationServicesEnabled ->
                hasLocationPermission && locationServicesEnabled
            })
            .filter { value -> value }
            .subscribe({ startLocationUpdates() }, { })

    private fun requestLocationServices() {
        // Pushes true, which locationServicesRequestStream turns into RequestLocationEnabling.
        locationServicesRequestRelay.accept(true)
    }

    // Refreshes the map for the current viewport every minute.
    private fun startMapUpdates() {
        // 60000 ms is 60 seconds between automatic refreshes.
        val interval = 60000L
        // The runnable reposts itself only while a viewport exists. Without one the chain stops
        // until loadStations starts it again.
        mapUpdateRunnable = Runnable {
            if (viewportRelay.value != null) {
                val message = "Automatic map update after " +
                    (System.currentTimeMillis() - lastMapUpdate) / 1000 + " seconds."
                // Stamped before loading; the start path stamps it too.
                lastMapUpdate = System.currentTimeMillis()
                val viewport = viewportRelay.value
                if (viewport != null) {
                    // forceUpdate true skips the equal-viewport check in loadStations, so the same
                    // viewport is fetched again.
                    loadStations(viewport, true)
                }
                handler.postDelayed(mapUpdateRunnable, interval)
            }
        }
        // Counts elapsed time from the moment refreshes start.
        lastMapUpdate = System.currentTimeMillis()
        handler.postDelayed(mapUpdateRunnable, interval)
    }

    private fun startLocationUpdates() {
        // Guarded so that repeated triggers from subscribeLocationUpdates do not start updates
        // twice.
        if (!locationProviderService.isUpdating()) {
            locationProviderService.startLocationUpdates()
        }
    }

    private fun stopMapUpdates() {
        // loadStations can call this before startMapUpdates has ever run.
        if (::mapUpdateRunnable.isInitialized) {
            handler.removeCallbacks(mapUpdateRunnable)
        }
    }

    /**
     * All state changes are delivered on the main thread scheduler, whatever thread the sources
     * emit on.
     */
    override fun routes(): Flowable<MapRouteState> =
        Flowable.merge(sources).observeOn(schedulerProvider.mainThreadScheduler)

    override fun onCreate() {
        // Arms one-time centering on the first location fix and one-time ShowRoute for the first
        // route.
        centerOnLocation = true
        centerOnRoute = true
        // Triggers one refresh of filtered technical codes when events() is
        // subscribed.
        updateFilteredTechnicalCodesRelay.accept(true)
    }

    override fun onAmenityDetailsClosed() {
        // Handled by amenityCloseStream against the current selection.
        amenityCloseRelay.accept(Unit)
    }

    override fun onAmenitySelected(amenity: Amenity) {
        // Handled by amenitySelectStream together with the current selection.
        amenityRelay.accept(amenity)
    }

    override fun onWarningDialogConfirmed(activity: Activity) {
        // startSignIn throws ActivityNotFoundError when no activity can handle the sign-in. That
        // error becomes a browser-unavailable dialog.
        try {
            userAuthenticationService.startSignIn(activity)
        } catch (e: ActivityNotFoundError) {
            loginErrorRelay.accept(Unit)
        }
    }

    /**
     * Subscribers receive one Unit per successful technical-code load started by onCreate.
     */
    override fun events(): Flowable<Unit> = updateFilteredTechnicalCodeStream

    override fun deselectStation() {
        // Only the map service is told; the resulting empty selection reaches the view through
        // stationDeselectedStream.
        mapService.onCleared()
    }

    override fun clearRoute() {
        // The mode is reset here directly instead of waiting for a route emission.
        mapMode = MapMode.NORMAL
        eRoutingService.reset()
    }

    override fun onMyLocationClicked() {
        // Without permission, it marks the permission as not denied with false and returns, which
        // lets noPermissionStream ask again.
        if (!permissionService.isGranted()) {
            permissionService.setDenied(false)
            return
        }
        // With permission but services off, it requests enabling instead of centering.
        if (!locationProviderService.isLocationServicesEnabled()) {
            requestLocationServices()
            return
        }
        centerOnUserLocationRelay.accept(Unit)
    }

    override fun selectStationById(id: String) {
        // If initial centering was still pending, it is blocked so the camera stays on this
        // station.
        locationCenteringSuspended = centerOnLocation
        centerOnLocation = false
        // Fetches detailed data for the one id; if no pool comes back, nothing happens.
        fillingStationService.fetchDynamicPoolDataByIds(listOf(id), true)
            .toFlowable()
            .map { pools ->
                val pool = pools.firstOrNull()
                if (pool != null) {
                    // A pool with charge points is selected like a map tap, including the
                    // analytics event.
                    if (pool.allChargePoints.isNotEmpty()) {
                        onStationSelected(pool)
                    } else {
                        // The station is hidden by the active filter: reset it and try again.
                        filterService.reset()
                        // true tells the view that the filter was reset.
                        filterStateRelay.accept(true)
                        // Retries the fetch now that the filter is cleared.
                        selectStationById(id)
                    }
                }
            }
            .observeOn(schedulerProvider.ioScheduler)
            .subscribe({ }, { })
    }

    override fun addToRoute() {
        // At most 9 stops: with 9 already present the warning is shown; with 8 the stop is added,
        // making 9.
        if (eRoutingService.getStopCount() >= 9) {
            routeStopLimitRelay.accept(Unit)
            return
        }
        val station = mapService.getSelectedStation()
        // With no selected station the call does nothing.
        if (station != null) {
            addStopRelay.accept(toWaypoint(station))
        }
    }

    override fun removeFromRoute() {
        val station = mapService.getSelectedStation()
        if (station != null) {
            // Kept in subscriptions, so onPause disposes a removal still in flight.
            subscriptions.add(eRoutingService.removeWaypoint(toWaypoint(station)).subscribe({ }, { }))
        }
    }

    override fun setDeepLinkPoolId(poolId: String) {
        // Stored until showDeepLinkPool consumes it.
        deepLinkPoolId = poolId
    }

    // Opens the pool of the deep link once; the id is consumed.
    override fun showDeepLinkPool() {
        // The id is cleared even if the fetch later fails, so a second call does nothing.
        deepLinkPoolId?.let { selectStationById(it) }
        deepLinkPoolId = null
    }

    override fun onAnnouncementShown() {
        // false is filtered out by promptsStream, so this stops prompts for later subscribers.
        promptsRelay.accept(false)
    }

    /**
     * Handled by qrScannerStream, which checks login first.
     */
    override fun onQrCodeClicked(origin: QrScannerOrigin) {
        qrScannerRelay.accept(origin)
    }

    override fun loadRoute(routeItemId: String) {
        // Ensures the next route emission is shown as a newly created route.
        centerOnRoute = true
        // The route itself arrives later through eRouteStream.
        eRoutingService.selectRouteItem(routeItemId)
    }

    override fun trackFavoritesClick() {
        // Fire and forget; no state is emitted.
        analyticsService.trackEvent(ClickOnFavoritesEvent)
    }

    override fun onPause() {
        // clear disposes the location subscriptions from onResume but, unlike dispose, leaves the
        // container usable for the next onResume.
        subscriptions.clear()
        if (locationProviderService.isUpdating()) {
            locationProviderService.stopLocationUpdates()
        }
        // Overwrites any pending true so that resubscribers do not replay an enabling request.
        locationServicesRequestRelay.accept(false)
        // Ends any indicator still running while the screen is hidden.
        loadingIndicatorRelay.accept(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL)
        // Stops the periodic refresh until the next onResume.
        stopMapUpdates()
    }

    override fun onResume() {
        // Refreshes state first, so the location subscriptions added next start from current
        // values.
        permissionService.refresh()
        locationProviderService.checkLocationServices()
        subscriptions.addAll(subscribeLocationServicesCheck(), subscribeLocationUpdates())
        // Until a first location fix centres the map, it opens on the region's default viewport.
        if (showDefaultViewport && centerOnLocation) defaultViewportRelay.accept(Unit)
        // Cleared after the first resume, whether or not the default viewport was shown.
        showDefaultViewport = false
        // Started here and ended when detailed stations arrive or their fetch fails.
        loadingIndicatorRelay.accept(CustomLoadingIndicator.LoadingOption.LOADING_START)
        // false reports the filter state without marking a reset.
        filterStateRelay.accept(false)
        // Restarts the 60-second refresh cycle each time the screen resumes.
        startMapUpdates()
    }

    override fun onSearchItemSelected() {
        // Entering search mode clears the station selection.
        mapMode = MapMode.SEARCH
        mapService.onCleared()
    }

    /**
     * True only after a route emission, until clearRoute.
     */
    override fun isRouteActive(): Boolean = mapMode == MapMode.E_ROUTE

    override fun onStationSelected(station: PointOfInterest) {
        // Gas stations and pools get different analytics events; any other subtype is only
        // selected.
        if (station is PointOfInterest.GasStation) {
            analyticsService.trackEvent(ClickOnFuelPoiEvent)
        } else if (station is PointOfInterest.Pool) {
            analyticsService.trackEvent(ClickOnPoiEvent)
        }
        // The selection flows back through selectedStationStream to SelectStation.
        mapService.setStation(station)
    }

    override fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            // A grant refreshes permission state, which the location subscriptions observe.
            permissionService.refresh()
        } else {
            // A denial asks again with true, whereas onMyLocationClicked asks with false.
            permissionService.setDenied(true)
        }
    }

    /**
     * Leaves SEARCH for NORMAL, but keeps E_ROUTE when a route is shown.
     */
    override fun onSearchDetailsClosed() {
        if (!isRouteActive()) {
            mapMode = MapMode.NORMAL
        }
    }

    override fun openRemoteCharging() {
        // Handled by remoteChargingStream, which checks for an active session.
        remoteChargingRelay.accept(Unit)
    }

    /**
     * Used by walkingRouteStream to show walking routes only in SEARCH mode.
     */
    override fun isTripPlannerActive(): Boolean = mapMode == MapMode.SEARCH

    override fun setSelectedStationAsDestination() {
        val station = mapService.getSelectedStation()
        // With no selected station the call does nothing.
        if (station != null) {
            destinationRelay.accept(toWaypoint(station))
        }
    }

    override fun loadStations(viewport: Viewport, forceUpdate: Boolean) {
        // An unchanged viewport is ignored unless forced. For example, a pan back to the same
        // bounds does nothing, but the timer's forced call refetches.
        if (viewportRelay.value == viewport && !forceUpdate) {
            return
        }
        // The indicator starts before the viewport is pushed, so it is on before the fetch begins.
        loadingIndicatorRelay.accept(CustomLoadingIndicator.LoadingOption.LOADING_START)
        viewportRelay.accept(viewport)
        mapService.setViewport(viewport)
        // Restarting the timer makes the next automatic refresh fall 60 seconds after this load.
        stopMapUpdates()
        startMapUpdates()
    }

    /**
     * mapMode holds one of these values at a time; E_ROUTE and SEARCH each gate different streams.
     */
    enum class MapMode {
        NORMAL,
        E_ROUTE,
        SEARCH
    }
}
