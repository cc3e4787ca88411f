/*
 * Shows a bottom sheet with the details of one searched place and lets the user look for the
 * nearest station to it or open a route planner. While the fragment is resumed it subscribes to
 * the presenter's event stream and sends each SearchEvent to a view update. A search item fills
 * the name and address, and a distance fills the beeline label. A found station ends loading and
 * asks the presenter to show its route, while Dismiss or an error ends loading and shows a dialog
 * or toast. The nearest button needs a search item to have arrived first, and the sheet may only
 * be hidden once a station was chosen during the current resume.
 */
package com.torvatec.chargenow.search.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.config.Attempts as Distance
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.availability.PointOfInterest as FillingStation
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonSecondary
import com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchActivity
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class SearchDetailsFragment : BottomSheetFragment() {

    @Inject
    lateinit var viewModel: SearchPresenter

    @Inject
    lateinit var subscriptions: CompositeDisposable

    @Inject
    lateinit var locationProviderService: LocationProviderService

    @Inject
    lateinit var analyticsService: AnalyticsService

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    /**
     * Set only by ShowSearchDetails events; while it is null, the nearest and route planner
     * buttons do nothing beyond the analytics call.
     */
    private var selectedSearchItem: POISearchItem? = null

    /**
     * Reset to false on each onResume and set by selectStation; isHidingAllowed returns it, so the
     * sheet stays up until a station event arrives.
     */
    private var stationChosen = false

    /**
     * Runs invokeController first and then asks the presenter to clear the route.
     */
    private val closeClickListener = View.OnClickListener { invokeController(); viewModel.clearRoute() }

    /**
     * Disabling the button keeps a second lookup from starting while one runs; the station,
     * Dismiss and error handlers all call this with false.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<DCSButtonSecondary>(ViewIds.nearest_button).isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.nearest_progress).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DCSButtonSecondary>(ViewIds.nearest_button).isEnabled = true
            requireView().findViewById<ProgressBar>(ViewIds.nearest_progress).visibility = View.GONE
        }
    }

    /**
     * Dismiss is handled as "no nearest station found" and shows the error dialog rather than
     * closing the sheet.
     */
    private fun showRoute(event: SearchEvent) {
        when (event) {
            is SearchEvent.ShowSearchDetails -> showSearchItem(event.searchItem)
            is SearchEvent.ShowDistance -> showDistance(event.distance)
            is SearchEvent.ShowNearestStation -> selectStation(event.station)
            is SearchEvent.Dismiss -> showNearestError()
            is SearchEvent.ErrorOccurred -> showGenericError(event.throwable)
        }
    }

    private fun showDistance(distance: Distance) {
        // Without a last location the container becomes INVISIBLE, keeping its space in the
        // layout; with a location but blank text, the container keeps whatever visibility it had.
        if (locationProviderService.lastLocation == null) {
            requireView().findViewById<LinearLayout>(ViewIds.distance_container).visibility = View.INVISIBLE
        } else {
            if (toShortText(distance).isNotBlank()) {
                requireView().findViewById<TextView>(ViewIds.beeline_distance).text = toShortText(distance)
                requireView().findViewById<LinearLayout>(ViewIds.distance_container).visibility = View.VISIBLE
            }
        }
    }

    private fun showNearestError() {
        setLoading(false)

        // When the fragment is detached, context is null and no dialog is shown.
        context?.let {
            DialogFactory.Companion.createBaseDialog(it).apply {
                title(R.string.search_nearest_station_error_title)
                message(R.string.search_nearest_station_error_text)
                positiveButton(R.string.dialog_okay)
            }.show()
        }
    }

    private fun showSearchItem(searchItem: POISearchItem) {
        selectedSearchItem = searchItem
        requireView().findViewById<TextView>(ViewIds.location_name).text = searchItem.name
        requireView().findViewById<TextView>(ViewIds.location_address).text = searchItem.address
    }

    private fun selectStation(station: FillingStation) {
        stationChosen = true
        setLoading(false)
        // Loading ends before the presenter is asked for the route, so the button is usable again
        // whatever the presenter does next.
        viewModel.showRoute(station)
    }

    private fun openRoutePlanner() {
        // Does nothing until a search item has arrived or while no activity is attached; the trip
        // planner flag picks which screen gets the place.
        selectedSearchItem?.let { searchItem ->
            activity?.let { activity ->
                val routePlannerScreen = if (featureFlagService.isTripPlannerEnabled()) {
                    TripPlannerSettingsActivity.createIntentForDestination(activity, searchItem)
                } else {
                    RouteSearchActivity.createIntent(activity, searchItem)
                }
                startActivity(routePlannerScreen)
            }
        }
    }

    private fun showGenericError(throwable: Throwable) {
        setLoading(false)
        // Only a generic message is shown; the throwable's details are not used.
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show()
    }

    override fun isHidingAllowed(): Boolean {
        return stationChosen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_details, container, false)
    }

    override fun onPause() {
        // clear() disposes the current subscriptions but keeps the composite usable, so the next
        // onResume can add a new one.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts fresh, with no station chosen and the nearest button enabled.
        stationChosen = false
        setLoading(false)
        // An error on the event stream goes to NoOpErrorConsumer, which ignores it, and the
        // subscription then ends until the next resume.
        subscriptions.addAll(
            viewModel.getEvents().subscribe({ showRoute(it) }, NoOpErrorConsumer)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound here because the views only exist after onCreateView inflates the
        // layout.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(ViewIds.close_button).setOnClickListener(closeClickListener)
        requireView().findViewById<DCSButtonSecondary>(ViewIds.nearest_button).setOnClickListener {
            val chargingStationSearchDestination = selectedSearchItem
            if (chargingStationSearchDestination != null) {
                setLoading(true)
                // The answer arrives later through the event stream as ShowNearestStation, Dismiss
                // or ErrorOccurred, each of which ends loading.
                viewModel.setCurrentLocation(chargingStationSearchDestination.latLng)
            }
        }
        requireView().findViewById<DCSButtonSecondary>(ViewIds.route_planner_button).setOnClickListener {
            // The event is tracked even when no search item is set and openRoutePlanner then does
            // nothing.
            analyticsService.trackEvent(AnalyticsEvent.UseTripPlannerEvent)
            openRoutePlanner()
        }
    }

    companion object COMPANION {

        /**
         * 190 dp is converted to pixels once, when the companion object is first used.
         */
        val peekHeight = ResourceHelper.dpToPx(190)

        fun newInstance(): SearchDetailsFragment {
            return SearchDetailsFragment()
        }

        /**
         * Swallows any error so the subscription in onResume needs no error handling of its own.
         */
        private object NoOpErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable) {}
        }
    }
}
