/*
 * Turns the selected POI search item and the user's location into a single stream of SearchEvents.
 * The selected POI feeds three derived streams: one shows its details, one shows the map distance
 * to it, and one, combined with each location pushed through setCurrentLocation, finds the
 * charging station closest to the POI. getEvents merges these streams and delivers them on the
 * main-thread scheduler. The remaining methods pass route and selection actions on to the map and
 * search services.
 */
package com.torvatec.chargenow.search.details

import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.StationsSource
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.extension.OptionalExtensions.ignoreOptionalNone
import com.torvatec.chargenow.extension.LatLngToLocation.toLocation
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter
import com.torvatec.chargenow.selection.MapService
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.BiFunction

class StationListPresenter(private val schedulerProvider: SchedulerProvider,
                              private val mapService: MapService,
                              private val fillingStationService: StationsSource,
                              private val poiSearchItemsService: SearchItemsPresenter<POISearchItem>,
                              private val analyticsService: AnalyticsService) : SearchPresenter {

    private val latLngRelay: BehaviorRelay<LatLng> = BehaviorRelay.create<LatLng>()
    /**
     * Non-POI selections are dropped. replay(1).autoConnect() shares one upstream subscription
     * among the three streams below and replays the latest POI to each new subscriber.
     */
    private val poiItems = ignoreOptionalNone(poiSearchItemsService.observeSelectedSearchItem())
            .filter { it is POISearchItem }
            .map { it as POISearchItem }
            .replay(1)
            .autoConnect()

    private val selectedPoiState = poiItems
            .map { poi -> SearchEvent.ShowSearchDetails(poi) as SearchEvent }
            .onErrorReturn { error -> SearchEvent.ErrorOccurred(error) }

    private val routeState = poiItems
            .map {poi -> SearchEvent.ShowDistance(mapService.getDistanceTo(poi.latLng)) as SearchEvent }
            .onErrorReturn { error -> SearchEvent.ErrorOccurred(error) }

    // stations within 100 km of the given location, sorted by distance to the selected POI
    private val nearbyStationsState = latLngRelay.toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle { fillingStationService.fetchStationsNearby(it.latitude, it.longitude, 100000.0) }
            .withLatestFrom(poiItems,
                    BiFunction { stations: List<PointOfInterest>, poi: POISearchItem ->
                        val location = toLocation(poi.latLng)
                        stations.sortedBy { toLocation(it.position).distanceTo(location)}
                    }
            )
            .map {
                // An empty result dismisses the view; otherwise the first, and therefore nearest,
                // station is shown.
                if (it.isEmpty()) {
                    SearchEvent.Dismiss.INSTANCE as SearchEvent
                } else {
                    SearchEvent.ShowNearestStation(it.first()) as SearchEvent
                }
            }
            .onErrorReturn { error -> SearchEvent.Dismiss.INSTANCE }

    private val stateSources = listOf(selectedPoiState, routeState, nearbyStationsState)

    override fun getEvents(): Flowable<SearchEvent> {
        return Flowable.merge(stateSources)
                .observeOn(schedulerProvider.getMainThreadScheduler())
    }

    override fun showRoute(station: PointOfInterest) {
        this.mapService.setStation(station)
    }

    override fun clearRoute() {
        poiSearchItemsService.clearSelection()
    }

    override fun setCurrentLocation(latLng: LatLng) {
        analyticsService.trackEvent(AnalyticsEvent.SearchNearestPoiEvent)
        latLngRelay.accept(latLng)
    }
}
