/*
 * Turns pool selections and user actions into one stream of ScreenEvent for a pool details screen.
 * Selections whose station is a FillingStation.Pool are shared through poolStream, and the
 * charger, amenity, rating, pricing and provider streams are derived from it. Action overrides
 * only push Unit into a PublishRelay, and the matching stream pairs that trigger with the latest
 * pool through withLatestFrom. A trigger is therefore dropped until a pool has been selected, and
 * it is lost if nobody subscribes to observeViewState yet. observeViewState merges every source
 * and delivers the events on the main thread scheduler.
 */
package com.torvatec.chargenow.pooldetails

import android.app.Activity
import android.content.Context
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.favorites.FavoriteManager
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.availability.PointOfInterest as FillingStation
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
import com.torvatec.chargenow.format.PoiAddressKt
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
     * Every amenity is kept and changed in place: only its categories are narrowed to those the
     * filter has enabled, so the caller's objects change as well.
     */
    private fun filterAmenities(amenities: List<Amenity>): List<Amenity> {
        // The returned list is new, but it holds the same Amenity objects, each mutated by apply.
        return amenities.mapTo(mutableListOf()) {
            it.apply { categories = filterService.filterSupportedStops(categories) }
        }
    }

    /**
     * Each relay carries one kind of trigger. A PublishRelay keeps nothing for later subscribers,
     * so an accept made before observeViewState is subscribed produces no event.
     */
    private val ownRatingRelay: PublishRelay<Unit> = PublishRelay.create()
    private val legacyRatingRelay: PublishRelay<Unit> = PublishRelay.create()
    private val favoriteToggleRelay: PublishRelay<Unit> = PublishRelay.create()
    private val retryRelay: PublishRelay<Unit> = PublishRelay.create()
    private val refreshRelay: PublishRelay<Unit> = PublishRelay.create()
    private val poolSelectRelay: PublishRelay<Unit> = PublishRelay.create()
    private val eventRelay: PublishRelay<ScreenEvent> = PublishRelay.create()

    /**
     * replay(1).refCount() lets every derived stream share one upstream subscription. A stream
     * that subscribes late, such as the one in onAttach, still gets the latest pool at once.
     */
    private val poolStream = selectionStream
        .filter { it.station is FillingStation.Pool }
        .replay(1).refCount()

    private val poolDetailsStream = poolStream
        .map { it.station as FillingStation.Pool }

    // Chargers are looked up by the pool id with a "dcs_" prefix.
    private val chargersStream = poolDetailsStream
        .filter { featureFlagService.isAmenitiesEnabled() }
        .switchMapSingle { pool ->
            tripPlanningService.getChargers(listOf("dcs_${pool.id}"))
                .onErrorReturn { emptyList<ChargerResponse.Charger>() }
        }

    /**
     * Only the first charger's amenities are used, and no chargers gives an empty list. The
     * filtered amenities go to the trip planner map as a side effect, then their categories are
     * flattened and deduplicated. For example, [A,B] and [B,C] become [A,B,C].
     */
    private val amenitiesStream =
        chargersStream
            .map { chargers -> chargers.firstOrNull()?.amenities ?: emptyList() }
            .map { amenities ->
                filterAmenities(amenities)
                    .also { tripPlannerMapService.showAmenities(it) }
                    .flatMap { it.categories }
                    .distinct()
            }
            .map { ScreenEvent.ShowAmenityCategories(it) }

    /**
     * Built from poolStream rather than poolDetailsStream, so PoolDetails carries the whole
     * selection item, not the cast pool.
     */
    private val providerStream = poolStream
        .map { ScreenEvent.PoolDetails(it) }

    /**
     * Does not depend on pool selection and emits whenever the trip planner reports a selected
     * stop.
     */
    private val tripPlanStream = tripPlannerMapService.observeSelectedStop()
        .map { ScreenEvent.StopInfo(it) }

    private val ratingStream = poolDetailsStream
        .filter { featureFlagService.isRatingEnabled() }
        .switchMap {
            // On failure the error reaches the view through eventRelay and screenEventStream. The
            // inner stream then ends empty, so later pools still get ratings.
            ratingService.getAveragePoolRating(it.id)
                .toFlowable()
                .doOnError { eventRelay.accept(ScreenEvent.AverageRatingError(it)) }
                .onErrorResumeWith(Flowable.empty())
        }
        .map { ScreenEvent.ShowAverageRating(it) }

    /**
     * switchMap drops an unfinished ratings fetch when another pool is selected. A failed fetch
     * counts as no ratings, which leads to ShowSubmitRating.
     */
    private val editOrSubmitRatingsStream =
        poolDetailsStream
            .filter { featureFlagService.isRatingEnabled() }
            .switchMap {
                ratingService.getPoolRatings()
                    .toFlowable()
                    .onErrorResumeWith(Flowable.just(emptyList()))
                    .map { ratings ->
                        it to ratings
                    }
            }

    // An existing rating of the pool is offered for editing, otherwise a new one can be submitted.
    private val editOrSubmitRatingEvents =
        editOrSubmitRatingsStream
            .map { (selectedPool, poolRatingList) ->
                val poolId = selectedPool.id
                // Only the first rating with a matching poolId is used if several match.
                val existingRating = poolRatingList.firstOrNull { it.poolId == poolId }

                if (existingRating != null) {
                    val poolName = PoiAddressKt.name(selectedPool)
                    val poolStreetName = PoiAddressKt.addressSingleLine(selectedPool)

                    val ownRating = OwnRating(poolName, poolStreetName, existingRating, false)

                    ScreenEvent.ShowEditRating(ownRating)
                } else {
                    ScreenEvent.ShowSubmitRating.instance
                }
            }

    /**
     * Fed only by the catch in bindActivity.
     */
    private val loginErrorStream = retryRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .map { ScreenEvent.ShowBrowserNotAvailable.instance }

    /**
     * Chosen by onPause when the user account feature is off.
     */
    private val legacyRatingStream = legacyRatingRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .withLatestFrom(poolDetailsStream) { _, pool -> pool.id }
        .map { poolId -> ScreenEvent.NavigateToOtherChargeApp(poolId) }

    /**
     * onErrorReturn emits one GenericError and then completes this source. Later route updates are
     * no longer merged.
     */
    private val routeStream = mapService.getRouteStream()
        .map<ScreenEvent> { ScreenEvent.RouteToPool(it) }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    private val routeUpdateStream = mapService.getPoiRouteStream()
        .map<ScreenEvent> { ScreenEvent.WalkingRouteToPlaceInfo(it) }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    // Logged-out users are asked to log in only for ChargeNow pools.
    private val ownRatingStream = ownRatingRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .switchMap { userAuthenticationService.isAuthenticated().take(1) }
        .withLatestFrom(poolDetailsStream) { isLoggedIn, pool ->
            when {
                // The branches are tried in order. A logged-out user at a pool without app access
                // but with RFID access still reaches LaunchPoolRatingScreen, and only pools with
                // neither access give RatingNotSupported.
                !isLoggedIn && pool.appAccess -> ScreenEvent.ShowLoginDialog.instance
                pool.appAccess -> ScreenEvent.LaunchPoolRatingScreen(pool)
                pool.isRfidAccess -> ScreenEvent.LaunchPoolRatingScreen(pool)
                else -> ScreenEvent.RatingNotSupported.instance
            }
        }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    /**
     * Unlike rating and charging, toggling a favorite asks every logged-out user to log in,
     * whatever the pool's access type.
     */
    private val favoriteStream = favoriteToggleRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .switchMap { userAuthenticationService.isAuthenticated().take(1) }
        .withLatestFrom(poolDetailsStream) { isLoggedIn, poolDetails ->
            if (!isLoggedIn) {
                ScreenEvent.ShowLoginDialog.instance
            } else {
                ScreenEvent.ToggleFavorite(poolDetails)
            }
        }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    /**
     * Emits OpenPricingLegal each time onStart runs.
     */
    private val refreshStream = refreshRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .map { ScreenEvent.OpenPricingLegal.instance }

    /**
     * pricingInfoStream and pricesStream each subscribe to this stream separately. Each pool
     * therefore starts observeContracts once per consumer, and an error ends that observation
     * without an event.
     */
    private val pricingStateStream = poolDetailsStream
        .switchMap { pricingService.observeContracts().onErrorResumeWith(Flowable.empty()) }

    /**
     * The feature flag is read on every emission, so turning off the user account feature hides
     * the pricing link even when contracts report another state.
     */
    private val pricingInfoStream = pricingStateStream
        .map { pricingInfoState ->
            if (!featureFlagService.isUserAccountEnabled()) {
                ScreenEvent.PricingInfo(PricingLinkDisplay.HIDDEN)
            } else {
                ScreenEvent.PricingInfo(pricingInfoState)
            }
        }
        .onErrorReturn { ScreenEvent.PricingInfo(PricingLinkDisplay.HIDDEN) }

    /**
     * Prices are fetched only when the state is LIST. The Single built for the latest pool runs
     * through switchMapSingle, which drops an unfinished fetch when a newer one arrives. Errors
     * become GenericError inside the Single, so this stream keeps running.
     */
    private val pricesStream = pricingStateStream
        .filter { it == PricingLinkDisplay.LIST }
        .withLatestFrom(poolDetailsStream) { _, pool ->
            pricingService.getContracts(pool)
                .map<ScreenEvent> { prices ->
                    pool.setPricingInformation(prices)
                    // setPricingInformation changes the shared pool object, so it must run before
                    // the connector information is built.
                    ScreenEvent.ConnectorPricingInfo(pool.buildStationInfo())
                }
                .onErrorReturn { error -> ScreenEvent.GenericError(error) }
        }
        .switchMapSingle { it }

    private val navigateStream = positionStream
        .map<ScreenEvent> { position -> ScreenEvent.NavigateToPool(position) }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    private val poiSelectedStream = poolSelectRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .withLatestFrom(poolDetailsStream) { _, pool ->
            val searchItem = POISearchItem(pool.id, PoiAddressKt.name(pool), PoiAddressKt.addressSingleLine(pool), pool.position)
            // The search item is saved every time the trigger fires. This happens inside the
            // withLatestFrom combiner, before PlanTripToPool is emitted.
            poiSearchItemsService.saveSearchItem(searchItem)
            ScreenEvent.PlanTripToPool(searchItem)
        }

    private val favoriteStateStream = favoriteActionStream
        .map<ScreenEvent> { isFavorite -> ScreenEvent.UpdateFavoriteState(isFavorite) }
        .onErrorReturn { error -> ScreenEvent.GenericError(error) }

    /**
     * Fed by startCharging.
     */
    private val chargeRelay: PublishRelay<Unit> = PublishRelay.create()

    // Remote start needs a signed-in user; pools without app access are charged by card or
    // without authentication.
    private val chargeStream = chargeRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .switchMap { userAuthenticationService.isAuthenticated().take(1) }
        .withLatestFrom(poolDetailsStream) { isLoggedIn, pool ->
            when {
                // Example: a logged-out user at a pool with no app access and no RFID access gets
                // StartNoAuthCharging, because only app-access pools need a login.
                !isLoggedIn && pool.appAccess -> ScreenEvent.ShowLoginDialog.instance
                pool.appAccess -> ScreenEvent.StartRemoteStartStop.instance
                pool.isRfidAccess -> ScreenEvent.StartRfidCharging.instance
                else -> ScreenEvent.StartNoAuthCharging.instance
            }
        }

    /**
     * Carries events pushed directly into eventRelay, such as AverageRatingError, and passes them
     * through unchanged.
     */
    private val screenEventStream = eventRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .map { it }

    /**
     * Merging interleaves emissions as they arrive, so the order of this list does not set the
     * order of delivery.
     */
    private val sources: List<Flowable<out ScreenEvent>> = listOf(
        providerStream,
        routeStream,
        routeUpdateStream,
        ownRatingStream,
        favoriteStream,
        navigateStream,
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
        screenEventStream,
        chargeStream
    )

    /**
     * Each call subscribes to every source again. Only the streams derived from poolStream share
     * their upstream between calls.
     */
    override fun observeViewState(): Flowable<ScreenEvent> =
        Flowable.merge(sources).observeOn(schedulerProvider.mainThreadScheduler)

    /**
     * A failure to start the login flow is not thrown to the caller. It goes through retryRelay
     * and comes out as ShowBrowserNotAvailable.
     */
    override fun bindActivity(activity: Activity) {
        try {
            userAuthenticationService.startSignIn(activity)
        } catch (any: Exception) {
            retryRelay.accept(Unit)
        }
    }

    /**
     * Whether the user must log in or which kind of charging starts is decided in chargeStream.
     */
    override fun startCharging() {
        chargeRelay.accept(Unit)
    }

    override fun onStart() {
        // Ends up as OpenPricingLegal through refreshStream.
        refreshRelay.accept(Unit)
    }

    override fun onPause() {

        // The flag is read when onPause runs, so it selects between the login-checked rating flow
        // and NavigateToOtherChargeApp.
        if (featureFlagService.isUserAccountEnabled()) {
            ownRatingRelay.accept(Unit)
        } else {
            legacyRatingRelay.accept(Unit)
        }
    }

    override fun onStop() {
        // Saves the current pool as a search item and emits PlanTripToPool.
        poolSelectRelay.accept(Unit)
    }

    override fun onResume() {
        // Goes through the login check in favoriteStream, then emits ToggleFavorite.
        favoriteToggleRelay.accept(Unit)
    }

    override fun onAttach(context: Context) {
        // This subscription stands apart from observeViewState, and take(1) ends it after the
        // first, possibly replayed, pool. A null operator name skips the analytics event, and a
        // null hotline leaves the title unset.
        poolDetailsStream
            .map {
                it.operatorName?.let {
                    analyticsService.trackEvent(AnalyticsEvent.CpoSupportHotlineEvent(it))
                }
                it.hotline?.let {
                    telephoneHelper.setTitle(context, it)
                }
                // Always emit Unit; a null item would end the stream with an error.
                Unit
            }
            .take(1)
            .subscribe()
    }
}
