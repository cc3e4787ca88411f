/*
 * Shows the details of one gas station in a bottom sheet, and reacts to one-off effects from an
 * injected view model. newInstance stores two flags in the arguments. onViewCreated reads them to
 * show or hide the e-route spacing and the walking section, then binds the click listeners.
 * Effects are subscribed in onResume and cleared in onPause. renderRoute sends each one to a view
 * update, an error toast or an external navigation launch. Favorite and go clicks only call the
 * view model; their results come back later as effects, apart from the local favorite toggle.
 */
package com.torvatec.chargenow.station.list.effect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.format.PoiAddressKt
import com.torvatec.chargenow.format.toNarrowText
import com.torvatec.chargenow.format.toShortText
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonFavorite
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonSecondary
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher
import com.torvatec.chargenow.R
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class StationDetailsFragment : BottomSheetFragment() {

    companion object {
        private val paddingSmall = ResourceHelper.dpToPx(56)
        private val paddingLarge = ResourceHelper.dpToPx(245)

        fun getPaddingSmall() = paddingSmall
        fun getPaddingLarge() = paddingLarge

        /**
         * The bundle keys must match the ones read in onViewCreated; the second flag is stored
         * under "isSearchActive", not under its parameter name.
         */
        fun newInstance(isERouteActive: Boolean, isSearchDetailsActive: Boolean): StationDetailsFragment {
            val args = Bundle()
            args.putBoolean("isERouteActive", isERouteActive)
            args.putBoolean("isSearchActive", isSearchDetailsActive)
            return StationDetailsFragment().also { it.arguments = args }
        }
    }

    @Inject
    lateinit var viewModel: StationEffectSource

    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var navigationAppLauncher: NavigationLauncher

    @Inject
    lateinit var locationProviderService: LocationProviderService

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gas_station_details, container, false)
    }

    /**
     * Unlike the list screen, this calls clear() before super.onPause().
     */
    override fun onPause() {
        subscriptions.clear()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        subscriptions.add(
            viewModel
                .observeEffects()
                .subscribe(Consumer<StationEffect> { this.renderRoute(it) }, ErrorIgnorer)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or missing key gives false, which hides the optional
        // sections.
        val isERouteActive = arguments?.getBoolean("isERouteActive", false) ?: false
        val isSearchActive = arguments?.getBoolean("isSearchActive", false) ?: false
        setupSections(isERouteActive, isSearchActive)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupSections(isERouteActive: Boolean, isSearchDetailsActive: Boolean) {
        // The spacing is visible only when an e-route is active and
        // featureFlagService.isERouteSupported is false; every other combination hides it.
        val showERouteButton = isERouteActive && !featureFlagService.isERouteSupported
        requireView().findViewById<View>(ViewIds.e_route_button_spacing).visibility = if (showERouteButton) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ViewIds.route_separator).visibility = if (isSearchDetailsActive) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.walking_container).visibility = if (isSearchDetailsActive) View.VISIBLE else View.GONE
        // The spinner stays up until a GasStationDetails effect arrives and showStationDetails
        // hides it.
        requireView().findViewById<FrameLayout>(ViewIds.gas_station_details_progressbar).visibility = View.VISIBLE

        bindListeners()
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(ViewIds.top_action_icon).setOnClickListener { invokeController() }
        // The current state is read before toggling. A favorite button calls deleteFavorite, any
        // other calls addFavorite. The view is then flipped at once without waiting for the view
        // model, and a later UpdateFavoriteState effect sets it to the view model's value.
        requireView().findViewById<DCSButtonFavorite>(ViewIds.favorites_button).setOnClickListener {
            val isFavorite = requireView().findViewById<DCSButtonFavorite>(ViewIds.favorites_button).isFavorite
            if (isFavorite) {
                viewModel.deleteFavorite()
            } else if (!isFavorite) {
                viewModel.addFavorite()
            }
            requireView().findViewById<DCSButtonFavorite>(ViewIds.favorites_button).toggleFavorite()
        }
        requireView().findViewById<DCSButtonSecondary>(ViewIds.go_button)
            .setOnClickListener {
                // No navigation starts here; the app launches only when the view model emits
                // NavigateToGasStation.
                viewModel.navigateToPool()
            }
    }

    /**
     * Each effect subtype maps to exactly one handler; the station and both route kinds update
     * views, and the other three effects set the favorite state, show a toast or leave the app.
     */
    private fun renderRoute(route: StationEffect) {
        when (route) {
            is StationEffect.NavigateToGasStation -> navigateTo(route.destination)
            is StationEffect.GenericError -> showError(route.throwable)
            is StationEffect.RouteToStationInfo -> showDrivingRoute(route.route)
            is StationEffect.WalkingRouteToPlaceInfo -> showWalkingRoute(route.route)
            is StationEffect.GasStationDetails -> showStationDetails(route.station)
            is StationEffect.UpdateFavoriteState -> setFavorite(route.isFavorite)
        }
    }

    private fun showError(throwable: Throwable) {
        // The throwable is not shown; every error gives the same generic long toast.
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show()
    }

    private fun navigateTo(destination: LatLng) {
        // If the fragment is not attached to an activity, the effect is dropped and nothing is
        // launched.
        activity?.let { navigationAppLauncher.navigateTo(it, destination) }
    }

    private fun showDrivingRoute(route: RouteInfo) {
        // Distance text comes from startInfo and duration text from destinationInfo. The duration
        // view is set visible again because an earlier invalid route may have hidden it. Without a
        // valid route, the distance field shows the no-route message instead.
        if (route.hasValidRoute()) {
            requireView().findViewById<TextView>(ViewIds.driving_distance).text = route.startInfo.toShortText()
            requireView().findViewById<TextView>(ViewIds.driving_duration).apply {
                text = route.destinationInfo.toNarrowText()
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.driving_distance).text = getString(R.string.route_error_no_route)
            requireView().findViewById<TextView>(ViewIds.driving_duration).visibility = View.GONE
        }
    }

    private fun showStationDetails(station: PointOfInterest.GasStation) {
        showStationInfo(station)

        // The details carry the stored favorite flag, which overrides any earlier local toggle.
        setFavorite(station.favorite)

        requireView().findViewById<FrameLayout>(ViewIds.gas_station_details_progressbar).visibility = View.GONE
        // With no known last location, the driving section is hidden, since no driving route from
        // the user can be shown.
        if (locationProviderService.lastLocation == null) {
            requireView().findViewById<RelativeLayout>(ViewIds.driving_container).visibility = View.GONE
        }
    }

    private fun showStationInfo(station: PointOfInterest.GasStation) {
        requireView().findViewById<TextView>(ViewIds.stationName).apply {
            text = PoiAddressKt.name(station)
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(ViewIds.stationAddress).apply {
            text = PoiAddressKt.addressSingleLine(station)
            visibility = View.VISIBLE
        }

        // The go button appears only once station details have loaded.
        requireView().findViewById<DCSButtonSecondary>(ViewIds.go_button)
            .visibility = View.VISIBLE
    }

    private fun setFavorite(isFavorite: Boolean) {
        requireView().findViewById<DCSButtonFavorite>(ViewIds.favorites_button).isFavorite = isFavorite
    }

    private fun showWalkingRoute(route: RouteInfo) {
        // The start name is set even when the route is invalid, so the section still says where
        // the walk would begin.
        requireView().findViewById<TextView>(ViewIds.search_place).text = route.start.name

        if (route.hasValidRoute()) {
            requireView().findViewById<TextView>(ViewIds.walking_distance).text = route.startInfo.toShortText()
            requireView().findViewById<TextView>(ViewIds.walking_duration).apply {
                text = route.destinationInfo.toNarrowText()
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.walking_distance).text = getString(R.string.route_error_no_route)
            requireView().findViewById<TextView>(ViewIds.walking_duration).visibility = View.GONE
        }
    }

    /**
     * Stream errors end the effect subscription without a toast. No effects arrive again until the
     * next onResume subscribes afresh.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

}
