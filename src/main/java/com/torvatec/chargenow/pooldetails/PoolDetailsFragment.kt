/*
 * Shows the details of one charging pool inside a bottom sheet and turns the user's taps into
 * view-model calls, screens or navigation. newInstance stores three layout flags in the arguments.
 * onCreate injects the dependencies, and onViewCreated reads the flags to set section visibility,
 * button styles and click listeners once. Each onResume subscribes to
 * viewModel.observeViewState(), and handleRoute sends every ScreenEvent to one render or launch
 * method; onPause clears that subscription, so events are only handled while resumed. The render
 * methods hide or reset their sections before filling them, so a panel showing a new pool keeps
 * nothing from the last one.
 */
package com.torvatec.chargenow.pooldetails

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import coil.ImageLoader

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.extension.exhaustive
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.OpenChargingScreenEvent
import com.torvatec.chargenow.analytics.AnalyticsEvent.UsedTripPlannerEvent
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.availability.PointOfInterest as FillingStation
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.poolrating.AveragePoolRating
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay
import com.torvatec.chargenow.selection.SelectedFillingStation
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.presentation.customviews.AmenityCategoriesListView
import com.torvatec.chargenow.presentation.customviews.DetailsSectionView
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonFavorite
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonSecondary
import com.torvatec.chargenow.presentation.customviews.connector.ConnectorsInformationView
import com.torvatec.chargenow.presentation.customviews.connector.PricingDataView
import com.torvatec.chargenow.presentation.customviews.input.DCSStarRatingView
import com.torvatec.chargenow.format.PoiAddressKt
import com.torvatec.chargenow.format.TextViewStylingKt
import com.torvatec.chargenow.format.toNarrowText
import com.torvatec.chargenow.format.toShortText
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.presentation.utils.applauncher.AppLauncher
import com.torvatec.chargenow.presentation.utils.applauncher.LinkOpener
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher
import com.torvatec.chargenow.presentation.views.charging.ChargingNoAuthActivity
import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity
import com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivity
import com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity
import com.torvatec.chargenow.pooldetails.ScreenEvent.*
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity
import com.torvatec.chargenow.R
import com.google.android.gms.maps.model.LatLng

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Also acts as the PricingDataView link listener: showConnectors and updatePoolInfo pass this
 * fragment to ConnectorsInformationView, so pricing links arrive in onLinkClicked.
 */
class PoolDetailsFragment : BottomSheetFragment(), PricingDataView.OnLinkClickListener {

    /**
     * Emits the ScreenEvent stream rendered by handleRoute and receives the user's actions:
     * favourites, charging, navigation, login binding and rating.
     */
    @Inject
    lateinit var viewModel: StationScreen

    /**
     * Holds the view-state subscription added in onResume. onPause calls clear rather than
     * dispose, which disposes what it holds but lets the same container accept the next
     * subscription.
     */
    @Inject
    lateinit var subscriptions: CompositeDisposable

    @Inject
    lateinit var analyticsService: AnalyticsService

    /**
     * Starts turn-by-turn navigation to a NavigateToPool destination; used only while attached to
     * an activity.
     */
    @Inject
    lateinit var navigationAppLauncher: NavigationLauncher

    /**
     * Only lastLocation is read: without a known location, showPoolDetails hides the driving route
     * block.
     */
    @Inject
    lateinit var locationProviderService: LocationProviderService

    /**
     * Read again at every decision: ratings visibility, the go button's look and tap behaviour,
     * e-route spacing, and whether the login prompt is enabled.
     */
    @Inject
    lateinit var featureFlagService: FeatureFlagService

    /**
     * Receives a NavigateToOtherChargeApp event's poolId through launchPackage.
     */
    @Inject
    lateinit var appLauncher: AppLauncher

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * open returns false when it cannot show the link, and onLinkClicked then shows the
     * browser-unavailable dialog.
     */
    @Inject
    lateinit var customTabLauncher: LinkOpener

    companion object {
        /**
         * The Bundle keys written here must match the ones read in onViewCreated, where a missing
         * key reads as false. Keeping the flags in arguments rather than fields lets a recreated
         * fragment get them back.
         */
        fun newInstance(
            isERouteButtonLayoutActive: Boolean,
            isSearchDetailViewLayoutActive: Boolean,
            isTripPlannerButtonLayoutActive: Boolean
        ): PoolDetailsFragment {
            val args = Bundle()
            val fragment = PoolDetailsFragment()
            args.putBoolean("isERouteActive", isERouteButtonLayoutActive)
            args.putBoolean("isSearchActive", isSearchDetailViewLayoutActive)
            args.putBoolean("isTripPlannerActive", isTripPlannerButtonLayoutActive)
            fragment.arguments = args
            return fragment
        }

        /**
         * Each value is a dp amount converted to pixels by ResourceHelper.dpToPx.
         */
        val routeRequestCodeValue: Int = ResourceHelper.dpToPx(330)
        val ratingRequestCodeValue: Int = ResourceHelper.dpToPx(56)
        val iconRequestCodeValue: Int = ResourceHelper.dpToPx(55)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before onCreateView and onViewCreated, so every lateinit
        // field is set before updateLayout first reads featureFlagService.
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_pool_details, container, false)
        return view
    }

    override fun onPause() {
        // Clearing here pairs with subscribeToRoutes in onResume, so paused fragments handle no
        // events and each resume starts from a single fresh subscription.
        subscriptions.clear()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked. An empty array, as from a cancelled request, counts as
        // denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // Results for other request codes are ignored. When granted, the view model is asked to
        // start charging again; when denied, ChargingActivity opens with no EVSE id.
        if (requestCode == 34) {
            if (granted) {
                viewModel.startCharging()
            } else {
                openCharging()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new subscription on each resume means events emitted while paused are not seen here.
        subscribeToRoutes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments is null when the fragment was built without newInstance; each flag then falls
        // back to false.
        val isERouteButtonLayoutActive = arguments?.getBoolean("isERouteActive", false) ?: false
        val isSearchDetailViewLayoutActive = arguments?.getBoolean("isSearchActive", false) ?: false
        val isTripPlannerActive =
            arguments?.getBoolean("isTripPlannerActive", false) ?: false
        updateLayout(isERouteButtonLayoutActive, isSearchDetailViewLayoutActive, isTripPlannerActive)
    }

    /**
     * Does nothing when detached. Parse or launch errors are swallowed, and only a false result
     * from the launcher shows the browser-unavailable dialog.
     */
    override fun onLinkClicked(link: String) {
        context?.let {
            try {
                val uri = Uri.parse(link)
                if (!customTabLauncher.open(uri, it)) {
                    showBrowserUnavailable()
                }
            } catch (e: Exception) {
                // links that cannot be opened are ignored
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The switch is on resultCode, not requestCode: 100 shows the changes-saved snackbar and
        // 101 the review-deleted one; any other code shows nothing. PoolRatingEditActivity,
        // started from showEditReview, is the one screen here opened for a result.
        when (resultCode) {
            100 ->
                Snackbars.Companion.showSuccessRes(
                    requireView().findViewById<RelativeLayout>(R.id.pool_details_root_view),
                    R.string.pool_rating_changes_saved_successfully
                )
            101 ->
                Snackbars.Companion.showSuccessRes(
                    requireView().findViewById<RelativeLayout>(R.id.pool_details_root_view),
                    R.string.pool_rating_review_deleted_successfully
                )
        }
    }

    /**
     * Puts the rating block into its loading state: both spinners shown, texts and links hidden,
     * stars at zero. Later ShowAverageRating or AverageRatingError events stop review_progress,
     * and ShowEditRating or ShowSubmitRating events stop submit_or_edit_progress.
     */
    private fun resetRatingViews() {
        requireView().findViewById<ProgressBar>(R.id.review_progress).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.submit_or_edit_progress).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.average_rating).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.amount_of_ratings).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.submit_review_station).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.edit_review_station).visibility = View.GONE
        requireView().findViewById<DCSStarRatingView>(R.id.star_rating).starRating = 0.0f
    }

    /**
     * Blanks the trip-stop fields and hides amenities, so a new pool shows no values from the last
     * one until StopInfo and ShowAmenityCategories events arrive.
     */
    private fun clearChargingFields() {
        requireView().findViewById<LinearLayout>(R.id.amenity_categories).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.charging_percentage_start).text = ""
        requireView().findViewById<TextView>(R.id.charging_percentage_departure).text = ""
        requireView().findViewById<TextView>(R.id.charging_duration).text = ""
        requireView().findViewById<TextView>(R.id.charging_amount).text = ""
    }

    /**
     * Sets setOnClickListener on all buttons the first time the view is inflated.
     */
    private fun setupClickListeners(isTripPlannerActive: Boolean) {
        requireView().findViewById<ImageView>(R.id.top_action_icon).setOnClickListener { invokeController() }
        // Picks delete or add from the button's current state, then flips the button at once
        // instead of waiting for the view model; later UpdateFavoriteState events overwrite it
        // through setFavorite.
        requireView().findViewById<DCSButtonFavorite>(R.id.favorites_button).setOnClickListener { _ ->
            requireView().findViewById<DCSButtonFavorite>(R.id.favorites_button).let {
                if (it.isFavorite) {
                    viewModel.deleteFavorite()
                } else {
                    viewModel.addFavorite()
                }
                it.toggleFavorite()
            }
        }
        // Binds the hosting activity to the view model, the same call the login prompt's confirm
        // action makes; ignored when detached.
        requireView().findViewById<TextView>(R.id.connector_information_pricing_login).setOnClickListener {
            activity?.let {
                viewModel.bindActivity(it)
            }
        }
        // The tap goes straight to viewModel.onStart().
        requireView().findViewById<TextView>(R.id.connector_information_pricing_pdf).setOnClickListener { viewModel.onStart() }
        // isTripPlannerActive is fixed when the listener is set, but the feature flag is read on
        // every tap. With the trip planner layout, or with navigation options off, the tap logs
        // UsedTripPlannerEvent and navigates at once; otherwise a dialog offers navigation
        // (positive) or viewModel.onStop() (negative).
        requireView().findViewById<DCSButtonSecondary>(R.id.go_button).setOnClickListener {
            if (isTripPlannerActive || !featureFlagService.isNavigationOptionsEnabled) {
                analyticsService.trackEvent(
                        UsedTripPlannerEvent(
                                UsedTripPlannerEvent.TimerStopReason.NAVIGATE_TO_STATION
                        )
                )
                viewModel.navigateToPool()
            } else {
                // No dialog is built when the fragment has no context.
                context?.let { context ->
                    val builder =
                            DialogFactory.Companion.createBaseDialog(context)
                    builder.title(R.string.trip_planner_navigate_options_title)
                    builder.positiveButton(R.string.trip_planner_navigate_start_navigation_option) { dialog ->
                        viewModel.navigateToPool()
                        dialog.dismiss()
                    }
                    builder.negativeButton(R.string.trip_planner_navigate_start_trip_planner_option) { dialog ->
                        viewModel.onStop()
                        dialog.dismiss()
                    }
                    builder.show()
                }
            }
        }
        requireView().findViewById<DCSButtonPrimary>(R.id.charge_button).setOnClickListener { viewModel.startCharging() }
        requireView().findViewById<LinearLayout>(R.id.hotline_layout).setOnClickListener { openAccount() }
        // Calls viewModel.onPause() only while attached to an activity.
        requireView().findViewById<TextView>(R.id.submit_review_station).setOnClickListener {
            activity?.let {
                viewModel.onPause()
            }
        }
    }

    private fun showPricingInfo(state: PricingLinkDisplay) {
        requireView().findViewById<ConnectorsInformationView>(R.id.connector_view_layout).setPricingInfoState(state)
    }

    /**
     * The review container is only ever made visible here, so its layout default applies when
     * ratings are off. For the go button, the trip-planner look takes priority over the
     * navigation-options look; with neither, the button keeps its layout icon and text. This
     * matches the branch order of the go button's click listener.
     */
    private fun updateFeatureButtons(isTripPlannerActive: Boolean) {
        if (featureFlagService.isRatingsEnabled) {
            requireView().findViewById<LinearLayout>(R.id.review_container).visibility = View.VISIBLE
        }

        if (isTripPlannerActive) {
            requireView().findViewById<DCSButtonSecondary>(R.id.go_button).setIcon(R.drawable.ic_go)
            requireView().findViewById<DCSButtonSecondary>(R.id.go_button).setText(ResourceHelper.getString(R.string.trip_planner_navigate_button))
        } else if (featureFlagService.isNavigationOptionsEnabled){
            requireView().findViewById<DCSButtonSecondary>(R.id.go_button).setIcon(R.drawable.ic_start_nav_and_trip)
            requireView().findViewById<DCSButtonSecondary>(R.id.go_button).setText(ResourceHelper.getString(R.string.trip_planner_navigate_options_button))
        }
    }

    /**
     * Updates the layout based on the provided parameters.
     */
    private fun updateLayout(
        isERouteButtonLayoutActive: Boolean,
        isSearchDetailsViewLayoutActive: Boolean,
        isTripPlannerButtonLayoutActive: Boolean
    ) {
        // Spacing appears only for the e-route layout without navigation options. Example:
        // isERouteButtonLayoutActive true and options enabled gives GONE.
        val shouldShowERouteButtonSpacing = isERouteButtonLayoutActive && !featureFlagService.isNavigationOptionsEnabled

        requireView().findViewById<View>(R.id.e_route_button_spacing).visibility =
            if (shouldShowERouteButtonSpacing) View.VISIBLE else View.GONE

        // The trip-planner branch below hides this separator again, so in the end only the search
        // layout keeps it. Example: search false, trip planner true gives VISIBLE here and GONE at
        // the later step.
        requireView().findViewById<View>(R.id.route_separator).visibility =
            if (isSearchDetailsViewLayoutActive || isTripPlannerButtonLayoutActive) View.VISIBLE else View.GONE

        requireView().findViewById<RelativeLayout>(R.id.walking_container).visibility =
            if (isSearchDetailsViewLayoutActive) View.VISIBLE else View.GONE

        requireView().findViewById<RelativeLayout>(R.id.charging_container).visibility =
            if (isTripPlannerButtonLayoutActive) View.VISIBLE else View.GONE

        // The trip-planner layout drops the top icon and the driving block and shows the
        // alternative spacing in their place.
        if (isTripPlannerButtonLayoutActive) {
            requireView().findViewById<ImageView>(R.id.top_action_icon).setImageDrawable(null)
            requireView().findViewById<RelativeLayout>(R.id.driving_container).visibility = View.GONE
            requireView().findViewById<View>(R.id.route_separator).visibility = View.GONE
            requireView().findViewById<View>(R.id.alternative_button_spacing).visibility = View.VISIBLE
        }

        // This overlay stays up until showPoolDetails hides it when the first PoolDetails event
        // arrives.
        requireView().findViewById<FrameLayout>(R.id.pool_detail_progressbar).visibility = View.VISIBLE

        updateFeatureButtons(isTripPlannerButtonLayoutActive)
        // Listeners are set once per view creation, so they must be bound to views that are
        // already inflated, which onViewCreated ensures.
        setupClickListeners(isTripPlannerButtonLayoutActive)

        requireView().findViewById<TextView>(R.id.submit_review_station).let {
            TextViewStylingKt.applyLinkCaption(it, true)
        }
        requireView().findViewById<TextView>(R.id.edit_review_station).let {
            TextViewStylingKt.applyLinkCaption(it, true)
        }
    }

    private fun showBrowserUnavailable() {
        context?.let {
            DialogFactory.Companion.createOkDialog(it, R.string.authentication_supported_browser_not_available).show()
        }
    }

    private fun showLoginDialog() {
        // Returns at once when detached.
        val context = context ?: return
        try {
            // A host that is not an AppCompatActivity makes this cast throw, and the catch below
            // skips the prompt.
            val activity = context as AppCompatActivity
            DialogFactory.Companion.createLoginPromptDialog(
                activity,
                featureFlagService.isLoginPromptEnabled
            ) {
                // Confirming the prompt binds the activity to the view model.
                viewModel.bindActivity(activity)
            }
                .show()
        } catch (e: Exception) {
            // the prompt is only shown when hosted by an AppCompatActivity
        }
    }

    /**
     * An error ends the Rx stream. ErrorIgnoringConsumer drops it, so no further events arrive
     * until the next onResume subscribes again.
     */
    private fun subscribeToRoutes() {
        subscriptions.addAll(
            viewModel.observeViewState().subscribe({ handleRoute(it) }, ErrorIgnoringConsumer)
        )
    }

    /**
     * Maps each ScreenEvent to exactly one render or launch method. Event types without a branch
     * fall into else and are ignored.
     */
    private fun handleRoute(route: ScreenEvent) {

        when (route) {
            is ShowBrowserNotAvailable -> showBrowserUnavailable()
            is NavigateToPool -> navigateTo(route.destination)
            is PlanTripToPool -> openTripPlanner(route.poiSearchItem)
            is StartRfidCharging -> startRfidCharging()
            is StartNoAuthCharging -> startNoAuthCharging()
            is LaunchPoolRatingScreen -> openPoolRating(route.poolDetails)
            is StartRemoteStartStop -> startRemoteStartStop()
            is GenericError -> showGenericError(route.throwable)
            is ShowLoginDialog -> showLoginDialog()
            is RouteToPool -> showDrivingRoute(route.route)
            is WalkingRouteToPlaceInfo -> showWalkingRoute(route.route)
            is PoolDetails -> showPoolDetails(route.poolDetails)
            is UpdateFavoriteState -> setFavorite(route.isFavorite)
            is OpenPricingLegal -> openPricingLegal()
            is PricingInfo -> showPricingInfo(route.state)
            is ShowAverageRating -> showRating(route.rating)
            is AverageRatingError -> showEmptyReviews()
            is ShowEditRating -> showEditReview(route.ownRating)
            is ShowSubmitRating -> showSubmitReview()
            is ConnectorPricingInfo -> showConnectors(route.connectorInfo)
            is ScreenEvent.StopInfo -> showChargingStop(route.stop)
            is ShowAmenityCategories -> showAmenities(route.amenityCategories)
            is NavigateToOtherChargeApp -> launchAppForPool(route.poolId)
            else -> {}
        }.exhaustive
    }

    /**
     * Only stops the spinner and shows the empty-count text. The stars stay at zero and the
     * average stays hidden, as resetRatingViews left them.
     */
    private fun showEmptyReviews() {
        requireView().findViewById<ProgressBar>(R.id.review_progress).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.amount_of_ratings).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.amount_of_ratings).text = ResourceHelper.getString(R.string.pool_rating_review_amount_empty)
    }

    private fun showConnectors(connectorInfo: List<ConnectorInformation>) {
        // Unlike updatePoolInfo, this passes null as the second argument, and it passes this
        // fragment as the pricing-link listener.
        requireView().findViewById<ConnectorsInformationView>(R.id.connector_view_layout).setConnectors(connectorInfo, null, this@PoolDetailsFragment)
    }

    private fun showGenericError(throwable: Throwable) {
        // The throwable is not shown; every GenericError gives the same long toast.
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Like startRfidCharging and startRemoteStartStop, this logs OpenChargingScreenEvent with its
     * own StartMethod before the screen starts, and does both only while attached.
     */
    private fun startNoAuthCharging() {
        activity?.let {
            analyticsService.trackEvent(OpenChargingScreenEvent(OpenChargingScreenEvent.StartMethod.NO_AUTHENTICATION))
            startActivity(ChargingNoAuthActivity.createIntent(it))
        }
    }

    private fun startRfidCharging() {
        activity?.let {
            analyticsService.trackEvent(OpenChargingScreenEvent(OpenChargingScreenEvent.StartMethod.RFID_CARD))
            startActivity(ChargingRFIDActivity.createIntent(it))
        }
    }

    /**
     * Started without a result, unlike the edit screen in showEditReview, so no snackbar follows
     * it.
     */
    private fun openPoolRating(poolDetails: FillingStation.Pool) {
        activity?.let {
            startActivity(PoolRatingActivity.newIntent(it, poolDetails))
        }
    }

    private fun launchAppForPool(poolId: String) {
        context?.let { context -> appLauncher.launchPackage(context, poolId) }
    }

    private fun navigateTo(destination: LatLng) {
        activity?.let { activity ->
            navigationAppLauncher.navigateTo(activity, destination)
        }
    }

    private fun openTripPlanner(poiSearchItem: POISearchItem) {
        context?.let {
            startActivity(TripPlannerSettingsActivity.createIntentForDestination(it, poiSearchItem))
        }
    }

    /**
     * Order matters: the rating and charging sections are reset first, the loading overlay and the
     * old operator logo are hidden, then the sections are filled again. The logo reappears only if
     * a new load succeeds.
     */
    private fun showPoolDetails(poolDetails: SelectedFillingStation) {
        resetRatingViews()
        clearChargingFields()
        requireView().findViewById<FrameLayout>(R.id.pool_detail_progressbar).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.technical_cpo_logo).visibility = View.GONE
        updatePoolInfo(poolDetails)
        // The station must be a Pool here: this cast throws otherwise, while updatePoolInfo checks
        // with as? and skips.
        val station = poolDetails.station as FillingStation.Pool
        updateOperatorSection(station)
        updateAccessSections(station)
        updateHotline(station)
        setFavorite(poolDetails.station.favorite)
        // The driving block is only hidden here, never shown, so with a location it keeps whatever
        // visibility updateLayout gave it.
        val currentLocation = locationProviderService.lastLocation
        if (currentLocation == null) {
            requireView().findViewById<RelativeLayout>(R.id.driving_container).visibility = View.GONE
        }
        // The sheet is expanded only when connector information is present; a null controller
        // makes this call do nothing.
        poolDetails.connectorInformation?.let {
            controller?.expand()
        }
    }

    /**
     * startInfo feeds the distance text and destinationInfo the duration. With no valid route, the
     * distance field shows the no-route message and the duration is hidden.
     */
    private fun showDrivingRoute(route: RouteInfo) {
        if (route.hasValidRoute()) {
            requireView().findViewById<TextView>(R.id.driving_distance).text = route.startInfo.toShortText()
            requireView().findViewById<TextView>(R.id.driving_duration).text = route.destinationInfo.toNarrowText()
            requireView().findViewById<TextView>(R.id.driving_duration).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.driving_distance).text = getString(R.string.route_error_no_route)
            requireView().findViewById<TextView>(R.id.driving_duration).visibility = View.GONE
        }
    }

    /**
     * An empty list hides the view; otherwise the categories are filled in before the view is
     * shown.
     */
    private fun showAmenities(amenityCategories: List<AmenityCategory>) {
        if (amenityCategories.isEmpty()) {
            requireView().findViewById<AmenityCategoriesListView>(R.id.amenity_categories).visibility = View.GONE
        } else {
            requireView().findViewById<AmenityCategoriesListView>(R.id.amenity_categories).showCategories(amenityCategories)
            requireView().findViewById<AmenityCategoriesListView>(R.id.amenity_categories).visibility = View.VISIBLE
        }
    }

    /**
     * Stars and count are set even when no average is available, in which case only the numeric
     * average is hidden.
     */
    private fun showRating(rating: AveragePoolRating) {
        requireView().findViewById<ProgressBar>(R.id.review_progress).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.amount_of_ratings).visibility = View.VISIBLE
        requireView().findViewById<DCSStarRatingView>(R.id.star_rating).starRating = rating.averageRating
        requireView().findViewById<TextView>(R.id.amount_of_ratings).text =
            ResourceHelper.getQuantityString(R.plurals.pool_rating_review_amount, rating.numberOfRatings, requireContext())
        if (rating.isAverageRatingAvailable) {
            requireView().findViewById<TextView>(R.id.average_rating).visibility = View.VISIBLE
            // Uses one decimal in the default locale. Example: 4.27 becomes "4.3", or "4,3" where
            // the locale uses a decimal comma.
            requireView().findViewById<TextView>(R.id.average_rating).text = java.lang.String.format("%.1f", rating.averageRating)
        } else {
            requireView().findViewById<TextView>(R.id.average_rating).visibility = View.GONE
        }
    }

    /**
     * Swaps the submit link for the edit link and stops its spinner. The click listener is bound
     * again on each event, so the edit screen always gets the latest ownRating. It is started with
     * request code 0, and its result codes are handled in onActivityResult.
     */
    private fun showEditReview(ownRating: OwnRating) {
        requireView().findViewById<TextView>(R.id.submit_review_station).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.edit_review_station).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.submit_or_edit_progress).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.edit_review_station).setOnClickListener {
            activity?.let {
                startActivityForResult(PoolRatingEditActivity.createIntent(it, ownRating, false), 0)
            }
        }
    }

    /**
     * The reverse of showEditReview: submit link shown, edit link hidden, spinner stopped.
     */
    private fun showSubmitReview() {
        requireView().findViewById<TextView>(R.id.submit_review_station).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.edit_review_station).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.submit_or_edit_progress).visibility = View.INVISIBLE
    }

    /**
     * The start and departure fields receive the stop's arrivalClock and departureClock strings.
     * energyText is wrapped in the short approximation string.
     */
    private fun showChargingStop(stop: StopInfo) {
        requireView().findViewById<TextView>(R.id.charging_duration).text = stop.chargeTime.toNarrowText()
        requireView().findViewById<TextView>(R.id.charging_percentage_start).text = stop.arrivalClock
        requireView().findViewById<TextView>(R.id.charging_percentage_departure).text = stop.departureClock
        requireView().findViewById<TextView>(R.id.charging_amount).text = ResourceHelper.getFormattedString(
            R.string.general_approximation_short,
            stop.energyText
        )
    }

    /**
     * Sets the state directly instead of toggling it. Used for the station's stored value in
     * showPoolDetails and for UpdateFavoriteState events.
     */
    private fun setFavorite(isFavorite: Boolean) {
        requireView().findViewById<DCSButtonFavorite>(R.id.favorites_button).let {
            it.isFavorite = isFavorite
        }
    }

    /**
     * The search place name is set from route.start even when no valid route exists. Otherwise
     * this follows the same rules as showDrivingRoute.
     */
    private fun showWalkingRoute(route: RouteInfo) {
        requireView().findViewById<TextView>(R.id.search_place).text = route.start.name
        if (route.hasValidRoute()) {
            requireView().findViewById<TextView>(R.id.walking_distance).text = route.startInfo.toShortText()
            requireView().findViewById<TextView>(R.id.walking_duration).text = route.destinationInfo.toNarrowText()
            requireView().findViewById<TextView>(R.id.walking_duration).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.walking_distance).text = getString(R.string.route_error_no_route)
            requireView().findViewById<TextView>(R.id.walking_duration).visibility = View.GONE
        }
    }

    private fun startRemoteStartStop() {
        activity?.let {
            analyticsService.trackEvent(OpenChargingScreenEvent(
                            OpenChargingScreenEvent.StartMethod.INSTANT_REMOTE_START_STOP))
            startActivity(ChargePointSelectionActivity.newIntent(it))
        }
    }

    private fun openPricingLegal() {
        // Opens LegalActivity on its PRICING option.
        startActivity(LegalActivity.createIntent(activity, LegalActivity.LegalOption.PRICING))
    }

    /**
     * The only caller here is the denied-permission path, which uses the default null evseId.
     */
    private fun openCharging(evseId: String? = null) {
        activity?.let {
            startActivity(ChargingActivity.createIntent(it, evseId))
        }
    }

    /**
     * Tapping the hotline row calls viewModel.onAttach() with the context, and only while
     * attached.
     */
    private fun openAccount() {
        (context)?.let {
            viewModel.onAttach(it)
        }
    }

    /**
     * All three are hidden first, then QR shows for appAccess and RFID for isRfidAccess, and the
     * container shows when either applies. Example: appAccess false and isRfidAccess true gives
     * the container and RFID section, with QR hidden.
     */
    private fun updateAccessSections(poolDetails: FillingStation.Pool) {
        requireView().findViewById<LinearLayout>(R.id.access_layout).visibility = View.GONE
        requireView().findViewById<DetailsSectionView>(R.id.rfid_card_section).visibility = View.GONE
        requireView().findViewById<DetailsSectionView>(R.id.qr_code_section).visibility = View.GONE
        if (poolDetails.appAccess) {
            requireView().findViewById<LinearLayout>(R.id.access_layout).visibility = View.VISIBLE
            requireView().findViewById<DetailsSectionView>(R.id.qr_code_section).visibility = View.VISIBLE
        }
        if (poolDetails.isRfidAccess) {
            requireView().findViewById<DetailsSectionView>(R.id.rfid_card_section).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.access_layout).visibility = View.VISIBLE
        }
    }

    private fun updateOperatorSection(poolDetails: FillingStation.Pool) {
        // The operator section, and the logo load, happen only when operatorName is non-null. The
        // logo also needs a non-null url.
        requireView().findViewById<LinearLayout>(R.id.charge_point_operator_section).visibility = View.GONE
        poolDetails.operatorName?.let {
            requireView().findViewById<TextView>(R.id.charge_point_operator).text = it
            requireView().findViewById<LinearLayout>(R.id.charge_point_operator_section).visibility = View.VISIBLE
            poolDetails.technicalCpoLogo?.url?.let { url ->
                fetchAndDisplayTechnicalCpoLogo(url)
            }
        }
        // The address section is always shown, so the separator chain below always stops by the
        // address at the latest.
        requireView().findViewById<DetailsSectionView>(R.id.address_section).setSectionText(PoiAddressKt.addressMultiLine(poolDetails))
        requireView().findViewById<DetailsSectionView>(R.id.address_section).visibility = View.VISIBLE
        // Hidden first, so a reused panel shows none of them from an earlier pool.
        requireView().findViewById<DetailsSectionView>(R.id.free_section).visibility = View.GONE
        requireView().findViewById<DetailsSectionView>(R.id.indoor_section).visibility = View.GONE
        requireView().findViewById<DetailsSectionView>(R.id.operating_hours_section).visibility = View.GONE
        requireView().findViewById<DetailsSectionView>(R.id.restriction_section).visibility = View.GONE
        if (poolDetails.isFreeCharge) {
            requireView().findViewById<DetailsSectionView>(R.id.free_section).visibility = View.VISIBLE
        }
        if (poolDetails.isIndoor) {
            requireView().findViewById<DetailsSectionView>(R.id.indoor_section).visibility = View.VISIBLE
        }
        if (poolDetails.isOpen24h) {
            requireView().findViewById<DetailsSectionView>(R.id.operating_hours_section).visibility = View.VISIBLE
        }
        if (poolDetails.isRestrictedAccess) {
            requireView().findViewById<DetailsSectionView>(R.id.restriction_section).visibility = View.VISIBLE
        }
        // make sure the separator for the last section is always hidden
        with(R.id.restriction_section) {
            // The checks run from the bottom section up. The first visible one loses its
            // separator, and return ends the method so no section above it is touched. Example:
            // isOpen24h true and isRestrictedAccess false hides the operating-hours separator.
            if (requireView().findViewById<DetailsSectionView>(this).visibility == View.VISIBLE) {
                requireView().findViewById<DetailsSectionView>(this).setSeparatorVisible(false)
                return
            }
        }
        with(R.id.operating_hours_section) {
            if (requireView().findViewById<DetailsSectionView>(this).visibility == View.VISIBLE) {
                requireView().findViewById<DetailsSectionView>(this).setSeparatorVisible(false)
                return
            }
        }
        with(R.id.indoor_section) {
            if (requireView().findViewById<DetailsSectionView>(this).visibility == View.VISIBLE) {
                requireView().findViewById<DetailsSectionView>(this).setSeparatorVisible(false)
                return
            }
        }
        with(R.id.free_section) {
            if (requireView().findViewById<DetailsSectionView>(this).visibility == View.VISIBLE) {
                requireView().findViewById<DetailsSectionView>(this).setSeparatorVisible(false)
                return
            }
        }
        with(R.id.address_section) {
            if (requireView().findViewById<DetailsSectionView>(this).visibility == View.VISIBLE) {
                requireView().findViewById<DetailsSectionView>(this).setSeparatorVisible(false)
                return
            }
        }
    }

    /**
     * Skips everything silently when the station is not a Pool. Otherwise it fills name and
     * address, and passes the station info and the optional connector information to the connector
     * view.
     */
    private fun updatePoolInfo(poolDetails: SelectedFillingStation) {
        (poolDetails.station as? FillingStation.Pool)?.let { station ->
            requireView().findViewById<TextView>(R.id.name).text = PoiAddressKt.name(station)
            requireView().findViewById<TextView>(R.id.name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.address).text = PoiAddressKt.addressSingleLine(station)
            requireView().findViewById<TextView>(R.id.address).visibility = View.VISIBLE
            requireView().findViewById<ConnectorsInformationView>(R.id.connector_view_layout).setConnectors(
                    station.buildStationInfo(),
                    poolDetails.connectorInformation,
                    this@PoolDetailsFragment
            )
            // The connectors block and the charge and go buttons are shown only once a Pool has
            // been rendered.
            requireView().findViewById<LinearLayout>(R.id.connectors_layout_container).visibility = View.VISIBLE
            requireView().findViewById<DCSButtonPrimary>(R.id.charge_button).visibility = View.VISIBLE
            requireView().findViewById<DCSButtonSecondary>(R.id.go_button).visibility = View.VISIBLE
        }
    }

    /**
     * Hidden first so a pool without a hotline shows none; tapping the row goes to openAccount
     * through the listener set in setupClickListeners.
     */
    private fun updateHotline(poolDetails: FillingStation.Pool) {
        requireView().findViewById<LinearLayout>(R.id.hotline_layout).visibility = View.GONE
        poolDetails.hotline?.let {
            requireView().findViewById<LinearLayout>(R.id.hotline_layout).visibility = View.VISIBLE
            requireView().findViewById<DetailsSectionView>(R.id.hotline_section).setSectionText(it)
        }
    }

    private fun fetchAndDisplayTechnicalCpoLogo(url: String) {
        // The load runs in the view lifecycle's scope and is cancelled when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a success callback exists. On failure or cancellation the logo stays hidden, as
            // showPoolDetails left it.
            val request = coil.request.ImageRequest.Builder(requireContext())
                .data(url)
                .target(
                    onSuccess = { result ->
                        requireView().findViewById<ImageView>(R.id.technical_cpo_logo).setImageDrawable(result)
                        requireView().findViewById<ImageView>(R.id.technical_cpo_logo).visibility = View.VISIBLE
                    }
                )
                .build()

            // execute suspends until the request completes, so the coroutine lives only as long as
            // the load.
            imageLoader.execute(request)
        }
    }

    /**
     * A single shared instance serves as the error handler for every subscription made in
     * subscribeToRoutes.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // ignore errors
        }
    }
}
