/*
 * Holds the selected charging station in a behavior relay and builds map streams from it: the
 * plain selected station, a driving route from the device to it, and a walking route between it
 * and the chosen search item. Viewport changes feed a second relay, and each new viewport triggers
 * a fetch of stations, which are then sorted by distance from the last known location. A station
 * is either published straight away or, when it is available but has no charge-point status,
 * published after its dynamic data is fetched. onCleared resets the selection and releases the
 * trip planner service.
 */
package com.torvatec.chargenow.selection

import android.location.Location
import com.torvatec.chargenow.business.utils.Option
import com.torvatec.chargenow.extension.OptionalExtensions.ignoreOptionalNone
import com.torvatec.chargenow.extension.LatLngToLocation.toLocation
import com.torvatec.chargenow.extension.OptionalExtensions.toNullable
import com.torvatec.chargenow.extension.OptionalExtensions.toOptional
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.StationsSource
import com.torvatec.chargenow.availability.Viewport
import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.navigation.RoutingService
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter
import com.torvatec.chargenow.data.mapdirections.TravelMode
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.BiFunction

class MapServiceImpl(
    private val schedulerProvider: SchedulerProvider,
    private val locationProviderService: LocationProviderService,
    private val routingService: RoutingService,
    private val fillingStationService: StationsSource,
    private val poiSearchItemsService: SearchItemsPresenter<POISearchItem>,
    private val tripPlannerMapService: TripPlannerMapService,
) : MapService {

    /**
     * Starts as an empty Option, so selection subscribers get "nothing selected" at once and
     * getSelectedStation returns null before any selection.
     */
    private val selectedStationRelay: BehaviorRelay<Option<SelectedFillingStation>> = BehaviorRelay.createDefault(toOptional(null))
    /**
     * Has no default, so the stations-in-viewport stream emits nothing until setViewport is first
     * called.
     */
    private val viewportRelay: BehaviorRelay<Viewport> = BehaviorRelay.create()

    override fun onCleared() {
        // Emits the empty Option only when a station is selected, so subscribers see no repeated
        // empty value.
        if (selectedStationRelay.value?.let { toNullable(it) } != null) {
            selectedStationRelay.accept(toOptional(null))
        }

        tripPlannerMapService.release()
    }

    override fun getSelectionStream(): Flowable<Option<SelectedFillingStation>> {
        return selectedStationRelay.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun getStationSelection(): Flowable<Option<PointOfInterest>> {
        return stationSelection
    }

    override fun getSelectedStation(): PointOfInterest? {
        return selectedStationRelay.value?.let { toNullable(it) }?.station
    }

    override fun getRouteStream(): Flowable<RouteInfo> = routeStream

    override fun getPoiRouteStream(): Flowable<RouteInfo> = poiRouteStream

    override fun getStationsInViewport(): Flowable<List<PointOfInterest>> =
        viewportRelay.toFlowable(BackpressureStrategy.LATEST).switchMap { viewport ->
            fillingStationService.fetchStationsInViewport(viewport).toFlowable()
        }
            .replay(1)
            .refCount()
            .map { stations ->
                val lastLocation = locationProviderService.lastLocation
                // The switchMap above drops the fetch for a viewport once a newer one arrives.
                // With no known location, takeIf gives null and the full unsorted list is
                // returned. Otherwise, for example, 250 fetched stations become the 100 nearest.
                stations.takeIf { lastLocation != null }?.sortedBy {
                    toLocation(it.position).distanceTo(lastLocation)
                }?.take(100)
                    ?: stations
            }
            .replay(1)
            .refCount()

    override fun setViewport(viewport: Viewport) = viewportRelay.accept(viewport)

    override fun getDistanceTo(position: LatLng): Attempts {
        val lastLocation = locationProviderService.lastLocation
        // Falls back to Attempts(0) when no location is known. Otherwise it holds the distance in
        // meters from Location.distanceTo, truncated by toInt, so 1234.9 m gives 1234.
        var distance = Attempts(0)

        if (lastLocation != null) {
            distance = Attempts(lastLocation.distanceTo(toLocation(position)).toInt())
        }

        return distance
    }

    /**
     * Publishes only when the fetch yields Some, carrying the given connector along. On None, the
     * previous selection stays in the relay.
     */
    private fun loadStationDetails(id: String, connector: ConnectorInformation? = null) {
        fillingStationService.fetchDynamicPoolDataById(id, false)
            .map { optionStation ->
                if (optionStation is Option.Some<*>) {
                    selectedStationRelay.accept(toOptional(SelectedFillingStation(optionStation.element as PointOfInterest, connector)))
                }
            }.subscribe()
    }

    override fun setStation(station: PointOfInterest, connector: ConnectorInformation?) {
        // True means an asynchronous detail load was started, and loadStationDetails updates the
        // relay later.
        if (!trySelectStation(station, connector)) {
            selectedStationRelay.accept(toOptional(SelectedFillingStation(station, connector)))
        }
    }

    private fun trySelectStation(station: PointOfInterest, connector: ConnectorInformation?): Boolean {
        // Only stations that are available and lack charge-point status need their details fetched
        // before selection.
        if (station.isAvailable && !station.hasChargePointsStatus()) {
            loadStationDetails(station.id, connector)
            return true
        }

        return false
    }

    override fun showPool(id: String, latLng: LatLng) {
        loadStationDetails(id)
    }

    override fun showGasStation(id: String) {
        //no-op
    }

    /**
     * Kotlin runs property initializers in declaration order, so this must stay above routeStream
     * and poiRouteStream, which read it while the object is built.
     */
    private val stationSelection = getSelectionStream().map<Option<PointOfInterest>> {
        when (it) {
            is Option.Some -> Option.Some(it.element.station)
            else -> toOptional(null)
        }
    }

    /**
     * Compares only ids, so selecting the same station again with another connector does not
     * recompute the route. withLatestFrom drops selections made before the first location arrives,
     * and routing errors become an empty stream so later selections still get routes.
     */
    private val routeStream = stationSelection
        .distinctUntilChanged { prev: Option<PointOfInterest>, curr: Option<PointOfInterest> -> toNullable(prev)?.id == toNullable(curr)?.id }
        .withLatestFrom(locationProviderService.getLocation(), BiFunction<Option<PointOfInterest>, Location, Flowable<RouteInfo>> { selectedStation, location ->
            val positionLatLng = LatLng(location.latitude, location.longitude)
            val station = toNullable(selectedStation)
            if (station != null) {
                routingService.calculateRoute(positionLatLng, station.position, TravelMode.DRIVING)
                    .toFlowable()
                    .onErrorResumeWith(Flowable.empty())
            } else {
                Flowable.empty()
            }
        })
        .flatMap { it }
        .subscribeOn(schedulerProvider.ioScheduler)
        .replay(1)
        .refCount()

    /**
     * Builds a walking route from the selected station to the current POI search item. Selections
     * made before any search item is chosen are dropped, and clearing the selection emits no
     * route.
     */
    private val poiRouteStream = stationSelection
        .distinctUntilChanged { prev: Option<PointOfInterest>, curr: Option<PointOfInterest> -> toNullable(prev)?.id == toNullable(curr)?.id }
        .withLatestFrom(
            ignoreOptionalNone(poiSearchItemsService.observeSelectedSearchItem()).filter { it is POISearchItem }.map { it as POISearchItem }.replay(1).refCount(),
            BiFunction<Option<PointOfInterest>, POISearchItem, Flowable<RouteInfo>> { pointOfInterest, searchItem ->
                val poi = toNullable(pointOfInterest)
                if (poi != null) {
                    routingService.calculateRoute(poi.position, searchItem.latLng, TravelMode.WALKING)
                        .toFlowable()
                        .map {
                            // Mutates the returned RouteInfo so its start carries the search
                            // item's name.
                            it.start.name = searchItem.name
                            it
                        }
                        .onErrorResumeWith(Flowable.empty())
                } else {
                    Flowable.empty()
                }
            })
        .flatMap { it }
        .subscribeOn(schedulerProvider.ioScheduler)
        .replay(1)
        .refCount()
}
