/*
 * Turns several inputs of the station screen into one stream of StationEffect values. Selected
 * POIs are narrowed to gas stations and shared, the two MapService route streams become route info
 * effects, and the position and favorite action streams become navigation and favorite effects.
 * Each source maps its own error to GenericError with onErrorReturn, so a failure emits one last
 * effect and completes only that source instead of failing the merge. observeEffects merges all
 * five and delivers them on the main thread scheduler.
 */
package com.torvatec.chargenow.station.list.effect

import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.favorites.FavoriteManager as FavoriteFillingStationService
import com.torvatec.chargenow.availability.PointOfInterest as FillingStation
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.selection.MapService
import com.torvatec.chargenow.favorites3.FavoriteStationPresenter
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * mapService and the favorite service go to FavoriteStationPresenter; schedulerProvider is used
 * only to pick the delivery thread.
 */
class StationStates(private val schedulerProvider: SchedulerProvider,
                    favoriteFillingStationService: FavoriteFillingStationService,
                    mapService: MapService) : FavoriteStationPresenter(mapService,
                                                                       favoriteFillingStationService),
                                              StationEffectSource {

    // Shares the latest selected gas station among all subscribers
    private val gasStationStream = selectedStationStream.filter(GasStationFilter)
                                       .map(GasStationCaster)
                                       .replay(1)
                                       .refCount()

    /**
     * onErrorReturn sits after the shared stream, so an error turns into one GenericError for this
     * subscriber.
     */
    private val stationStateStream = gasStationStream.map(StationSelectedMapper)
                                         .onErrorReturn(StationErrorMapper)

    /**
     * The driving route to the station becomes station route info. The walking route below, from
     * the station to the searched place, becomes walking route info.
     */
    private val nearbyStream = mapService.getRouteStream()
                                   .map(NearbyStateMapper)
                                   .onErrorReturn(NearbyErrorMapper)

    /**
     * An error here becomes GenericError, after which this source emits no more walking routes.
     */
    private val routeStream = mapService.getPoiRouteStream()
                                  .map(RouteStateMapper)
                                  .onErrorReturn(RouteErrorMapper)

    /**
     * Each position becomes a NavigateToGasStation effect carrying that LatLng.
     */
    private val navigateStream = positionStream.map(PositionStateMapper)
                                     .onErrorReturn(PositionErrorMapper)

    /**
     * true means the station is now a favorite and false means it is not; each value becomes one
     * UpdateFavoriteState effect.
     */
    private val favoriteStream = favoriteActionStream.map(FavoriteStateMapper)
                                     .onErrorReturn(FavoriteErrorMapper)

    /**
     * List order does not order the effects; merge subscribes to all five at once and passes items
     * on as they arrive.
     */
    private val sources = listOf(stationStateStream,
                                 nearbyStream,
                                 routeStream,
                                 navigateStream,
                                 favoriteStream)

    /**
     * Each call builds a new merged Flowable, and the merge completes only after all five sources
     * have completed; observeOn lets collectors touch views directly.
     */
    override fun observeEffects(): Flowable<StationEffect> {
        return Flowable.merge(sources)
                .observeOn(schedulerProvider.mainThreadScheduler)
    }

    /**
     * Works with GasStationCaster: only values passing this test reach the cast.
     */
    private object GasStationFilter : Predicate<FillingStation> {
        override fun test(poi: FillingStation): Boolean {
            return poi is FillingStation.GasStation
        }
    }

    private object GasStationCaster
        : Function<FillingStation, FillingStation.GasStation> {
        override fun apply(poi: FillingStation): FillingStation.GasStation {
            // Cannot fail here because GasStationFilter has already removed every other POI kind.
            return poi as FillingStation.GasStation
        }
    }

    private object FavoriteStateMapper : Function<Boolean, StationEffect> {
        override fun apply(isFavorite: Boolean): StationEffect {
            return StationEffect.UpdateFavoriteState(isFavorite)
        }
    }

    private object FavoriteErrorMapper : Function<Throwable, StationEffect> {
        override fun apply(error: Throwable): StationEffect {
            // Every error mapper in this class produces the same GenericError, so collectors
            // cannot tell which source failed.
            return StationEffect.GenericError(error)
        }
    }

    private object PositionStateMapper : Function<LatLng, StationEffect> {
        override fun apply(position: LatLng): StationEffect {
            return StationEffect.NavigateToGasStation(position)
        }
    }

    private object PositionErrorMapper : Function<Throwable, StationEffect> {
        override fun apply(error: Throwable): StationEffect {
            return StationEffect.GenericError(error)
        }
    }

    private object NearbyStateMapper : Function<RouteInfo, StationEffect> {
        override fun apply(route: RouteInfo): StationEffect {
            return StationEffect.RouteToStationInfo(route)
        }
    }

    private object NearbyErrorMapper : Function<Throwable, StationEffect> {
        override fun apply(error: Throwable): StationEffect {
            return StationEffect.GenericError(error)
        }
    }

    private object RouteStateMapper : Function<RouteInfo, StationEffect> {
        override fun apply(route: RouteInfo): StationEffect {
            // The POI route is the walking route to the searched place, unlike NearbyStateMapper's
            // route to the station.
            return StationEffect.WalkingRouteToPlaceInfo(route)
        }
    }

    private object RouteErrorMapper : Function<Throwable, StationEffect> {
        override fun apply(error: Throwable): StationEffect {
            return StationEffect.GenericError(error)
        }
    }

    private object StationSelectedMapper
        : Function<FillingStation.GasStation, StationEffect> {
        override fun apply(station: FillingStation.GasStation): StationEffect {
            // Wraps the shared gas station, so every collector gets the same station instance.
            return StationEffect.GasStationDetails(station)
        }
    }

    private object StationErrorMapper : Function<Throwable, StationEffect> {
        override fun apply(error: Throwable): StationEffect {
            return StationEffect.GenericError(error)
        }
    }
}
