package com.torvatec.chargenow.pooldetails

import android.app.Activity
import android.content.Context
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.favorites.FavoriteManager
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.business.services.fillingstation.FillingStation
import com.torvatec.chargenow.filter.state.FilterStore
import com.torvatec.chargenow.selection.MapService
import com.torvatec.chargenow.selection.TripPlannerMapService
import com.torvatec.chargenow.billing.invoice.ContractSource
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay
import com.torvatec.chargenow.poolrating.PoolRatingService
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter
import com.torvatec.chargenow.trip.planning.PlanningRepository
import com.torvatec.chargenow.user.UserAuthenticator
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.data.abrp.ChargerResponse
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating
import com.torvatec.chargenow.ui.extensions.displayAddress
import com.torvatec.chargenow.ui.extensions.displayName
import com.torvatec.chargenow.settings.api.LabelSource
import com.torvatec.chargenow.favorites3.FavoriteStationPresenter
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

class PoolDetailsPresenter(
    private val userAuthenticationService: UserAuthenticator,
    private val pricingService: ContractSource,
    private val schedulerProvider: SchedulerProvider,
    private val telephoneHelper: LabelSource,
    private val analyticsService: AnalyticsService,
    private val ratingService: PoolRatingService,
    private val featureFlagService: FeatureFlagService,
    private val tripPlanningService: PlanningRepository,
    private val poiSearchItemsService: SearchItemsPresenter<POISearchItem>,
    private val filterService: FilterStore,
    mapService: MapService,
    tripPlannerMapService: TripPlannerMapService,
    favoriteFillingStationService: FavoriteManager
) : FavoriteStationPresenter(mapService, favoriteFillingStationService), StationScreen {

    /**
     * Every amenity is kept and changed in place: only its enabled flag is reset from the filter's
     * category setting, so the caller's objects change as well.
     */
    private fun filterAmenities(amenities: List<Amenity>): List<Amenity> {
        return amenities.mapTo(mutableListOf()) {
            it.apply { enabled = filterService.isAmenityCategoryEnabled(category) }
        }
    }

    private val ownRatingRelay: c<Unit> = c.b()
    private val legacyRatingRelay: c<Unit> = c.b()
    private val favoriteToggleRelay: c<Unit> = c.b()
    private val retryRelay: c<Unit> = c.b()
    private val refreshRelay: c<Unit> = c.b()
    private val poolSelectRelay: c<Unit> = c.b()
    private val eventRelay: c<ScreenEvent> = c.b()

    /**
     * Only selections whose station is a FillingStation.Pool pass this predicate.
     */
    private val poolStream = selectedFillingStation()
        .q { it.fillingStation is FillingStation.Pool }
        .T(1).m0()

    /**
     * The cast depends on the Pool check in poolStream; loosening that check would make it throw.
     */
    private val poolDetailsStream = poolStream
        .G { it.fillingStation as FillingStation.Pool }

    // Chargers are looked up by the pool id with a "dcs_" prefix.
    private val chargersStream = poolDetailsStream
        .q { featureFlagService.isAmenitiesEnabled() }
        .x { pool ->
            tripPlanningService.chargers(listOf("dcs_${pool.id}"))
                .v { emptyList<ChargerResponse.Charger>() }
        }

    /**
     * Amenities come only from the first charger returned; with no chargers the list is empty.
     */
    private val amenitiesStream =
        chargersStream
            .G { chargers -> chargers.firstOrNull()?.amenities ?: emptyList() }
            .G { amenities ->
                filterAmenities(amenities)
                    .also { tripPlannerMapService.showAmenities(it) }
                    .map { it.category }
                    .distinct()
            }
            .G { ScreenEvent.ShowAmenityCategories(it) }

    private val providerStream = poolStream
        .G { ScreenEvent.PoolDetails(it) }

    private val tripPlanStream = tripPlannerMapService.stopInfo()
        .G { ScreenEvent.StopInfo(it) }

    private val ratingStream = poolDetailsStream
        .q { featureFlagService.isRatingEnabled() }
        .s {
            // A failed lookup is sent as AverageRatingError through eventRelay, so the screen
            // still hears of it via screenEventStream.
            ratingService.averageRating(it.id)
                .B()
                .m { eventRelay.accept(ScreenEvent.AverageRatingError(it)) }
                .Q(Flowable.p())
        }
        .G { ScreenEvent.ShowAverageRating(it) }

    private val editOrSubmitRatingsStream =
        poolDetailsStream
            .q { featureFlagService.isRatingEnabled() }
            .s {
                ratingService.ownRatings()
                    .B()
                    .Q(Flowable.F(emptyList()))
                    .G { ratings ->
                        it to ratings
                    }
            }

    // An existing rating of the pool is offered for editing, otherwise a new one can be submitted.
    private val editOrSubmitRatingEvents =
        editOrSubmitRatingsStream
            .G { (selectedPool, poolRatingList) ->
                val poolId = selectedPool.id
                // If several ratings share the pool id, only the first is offered for editing.
                val existingRating = poolRatingList.firstOrNull { it.poolId == poolId }

                if (existingRating != null) {
                    val poolName = selectedPool.displayName()
                    val poolStreetName = selectedPool.displayAddress()

                    val ownRating = OwnRating(poolName, poolStreetName, existingRating)

                    ScreenEvent.ShowEditRating(ownRating)
                } else {
                    ScreenEvent.ShowSubmitRating
                }
            }

    private val loginErrorStream = retryRelay
        .toFlowable(d.LATEST)
        .G { ScreenEvent.ShowLoginError }

    private val legacyRatingStream = legacyRatingRelay
        .toFlowable(d.LATEST)
        .h0(poolDetailsStream) { _, pool -> pool.id }
        .G { poolId -> ScreenEvent.ShowLegacyRating(poolId) }

    private val routeStream = mapService.routes()
        .G<ScreenEvent> { ScreenEvent.ShowRoute(it) }
        .R { error -> ScreenEvent.Error(error) }

    private val routeUpdateStream = mapService.routeUpdates()
        .G<ScreenEvent> { ScreenEvent.UpdateRoute(it) }
        .R { error -> ScreenEvent.Error(error) }

    // Logged-out users are asked to log in only for ChargeNow pools.
    private val ownRatingStream = ownRatingRelay
        .toFlowable(d.LATEST)
        .s { userAuthenticationService.isLoggedIn() }
        .h0(poolDetailsStream) { isLoggedIn, pool ->
            when {
                // Branch order matters here. A logged-out user is stopped only for ChargeNow
                // pools, and a pool supporting both types is rated as ChargeNow. Roaming-only
                // pools are rated without logging in.
                !isLoggedIn && pool.isChargeNowSupported -> ScreenEvent.ShowLoginRequired
                pool.isChargeNowSupported -> ScreenEvent.ChargeNowRating
                pool.isRoamingSupported -> ScreenEvent.RoamingRating
                else -> ScreenEvent.RatingNotSupported
            }
        }
        .R { error -> ScreenEvent.Error(error) }

    private val favoriteStream = favoriteToggleRelay
        .toFlowable(d.LATEST)
        .s { userAuthenticationService.isLoggedIn() }
        .h0(poolDetailsStream) { isLoggedIn, poolDetails ->
            if (!isLoggedIn) {
                // Toggling a favorite always needs a logged-in user.
                ScreenEvent.ShowLoginRequired
            } else {
                ScreenEvent.ToggleFavorite(poolDetails)
            }
        }
        .R { error -> ScreenEvent.Error(error) }

    private val refreshStream = refreshRelay
        .toFlowable(d.LATEST)
        .G { ScreenEvent.Refresh }

    private val pricingStateStream = poolDetailsStream
        .s { pricingService.pricingInfoState().Q(Flowable.p()) }

    private val pricingInfoStream = pricingStateStream
        .G { pricingInfoState ->
            if (!featureFlagService.isUserAccountEnabled()) {
                ScreenEvent.PricingInfo(PricingLinkDisplay.HIDDEN)
            } else {
                ScreenEvent.PricingInfo(pricingInfoState)
            }
        }
        .R { ScreenEvent.PricingInfo(PricingLinkDisplay.HIDDEN) }

    /**
     * Prices are fetched only when the pricing state is LIST.
     */
    private val pricesStream = pricingStateStream
        .q { it == PricingLinkDisplay.LIST }
        .h0(poolDetailsStream) { _, pool ->
            pricingService.prices(pool)
                .s<ScreenEvent> { prices ->
                    pool.updatePrices(prices)
                    // updatePrices changes the shared pool object, so it must run before priceInfo
                    // is read.
                    ScreenEvent.ShowPrices(pool.priceInfo)
                }
                .v { error -> ScreenEvent.Error(error) }
        }
        .x { it }

    private val positionStream = mapPositions()
        .G<ScreenEvent> { position -> ScreenEvent.ShowPosition(position) }
        .R { error -> ScreenEvent.Error(error) }

    private val poiSelectedStream = poolSelectRelay
        .toFlowable(d.LATEST)
        .h0(poolDetailsStream) { _, pool ->
            val searchItem = POISearchItem(pool.id, pool.displayName(), pool.displayAddress(), pool.position)
            // Each selection adds the pool to the search items before the screen is told.
            poiSearchItemsService.add(searchItem)
            ScreenEvent.PoiSelected(searchItem)
        }

    private val favoriteStateStream = isFavorite()
        .G<ScreenEvent> { isFavorite -> ScreenEvent.FavoriteState(isFavorite) }
        .R { error -> ScreenEvent.Error(error) }

    private val screenEventStream = eventRelay
        .toFlowable(d.LATEST)
        .G { it }

    private val sources: List<Flowable<out ScreenEvent>> = listOf(
        providerStream,
        routeStream,
        routeUpdateStream,
        ownRatingStream,
        favoriteStream,
        positionStream,
        loginErrorStream,
        refreshStream,
        pricingInfoStream,
        pricesStream,
        ratingStream,
        editOrSubmitRatingEvents,
        favoriteStateStream,
        tripPlanStream,
        amenitiesStream,
        legacyRatingStream,
        poiSelectedStream,
        screenEventStream
    )

    override fun events(): Flowable<ScreenEvent> =
        Flowable.H(sources).J(schedulerProvider.mainThreadScheduler)

    /**
     * A failure to start the login flow is not thrown to the caller. It goes through retryRelay
     * and comes out as ShowLoginError.
     */
    override fun onLoginClicked(activity: Activity) {
        try {
            userAuthenticationService.login(activity)
        } catch (any: Exception) {
            retryRelay.accept(Unit)
        }
    }

    override fun onRefreshClicked() {
        refreshRelay.accept(Unit)
    }

    /**
     * The legacy rating path carries only the pool id and makes no login check. The account path
     * decides between login, ChargeNow, roaming or unsupported.
     */
    override fun onRateClicked() {

        if (featureFlagService.isUserAccountEnabled()) {
            ownRatingRelay.accept(Unit)
        } else {
            legacyRatingRelay.accept(Unit)
        }
    }

    override fun onPoolSelected() {
        poolSelectRelay.accept(Unit)
    }

    override fun onFavoriteClicked() {
        favoriteToggleRelay.accept(Unit)
    }

    override fun onHotlineClicked(context: Context) {
        poolDetailsStream
            .G {
                // Tracking and calling do not depend on each other. A missing operator name skips
                // only the analytics event, and a missing number skips only the call.
                it.cpoName?.let {
                    analyticsService.track(AnalyticsEvent.CpoSupportHotlineEvent(it))
                }
                it.hotlinePhoneNumber?.let {
                    telephoneHelper.call(context, it)
                }
                // Always emit Unit; a null item would end the stream with an error.
                Unit
            }
            .f0(1)
            .V()
    }
}
