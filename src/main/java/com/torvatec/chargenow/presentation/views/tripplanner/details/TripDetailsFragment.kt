/*
 * Shows a planned trip in a bottom sheet and keeps it in step with TripPlannerViewModel. onResume
 * subscribes to the view model's states and onPause drops the subscription. Each ShowTrip state
 * rewires the buttons, rebuilds the stop adapter and fills the start, destination and stop views.
 * The sheet's expand and half-expand callbacks swap the stops and map buttons and change what the
 * close button does. A host set through setListener hears when the view is ready, when the route
 * is started and when a stop is tapped, and backEnabled decides whether the sheet may hide.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.UsedTripPlannerEvent
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.trip.planning.TripPlan
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.config.Limit
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonSecondary
import com.torvatec.chargenow.presentation.customviews.trip.TripDurationDistanceItem
import com.torvatec.chargenow.presentation.customviews.trip.TripDurationDistanceWarningItem
import com.torvatec.chargenow.presentation.customviews.trip.TripInfoView
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher
import com.torvatec.chargenow.presentation.views.map.map.MapActivity
import com.torvatec.chargenow.R
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class TripDetailsFragment : BottomSheetFragment() {

    /**
     * The host implements this. onReady fires from onViewCreated, onRouteSelected from the start
     * button, and onStopClicked from the adapter rows.
     */
    interface TripDetailsListener {
        fun onReady()
        fun onRouteSelected(start: LatLng, destination: LatLng, stops: List<LatLng>)
        fun onStopClicked(stop: StopInfo, index: Int)
    }

    companion object factory {
        /**
         * This is read once, when the companion is first used, and hosts can fetch it through
         * getBottomContainerHeight.
         */
        private val bottomContainerHeight = ResourceHelper.getDimensionPixelSize(R.dimen.trip_bottom_container_height)
        fun getBottomContainerHeight() = bottomContainerHeight
        fun newInstance() = TripDetailsFragment()

    }

    /**
     * setupStopsAdapter builds a new adapter on every ShowTrip state, and bindTripDetails expects
     * it to exist already.
     */
    private lateinit var tripERouteAdapter: TripStopAdapter
    /**
     * isHidingAllowed returns this flag. onBackPressed and returnToMap clear it; onResume and a
     * stop click set it again.
     */
    private var backEnabled: Boolean = true
    /**
     * Holds the last state passed to updateButtons. The close-button handler from bindRoute reads
     * it at click time to choose between half-expanding and leaving to the map.
     */
    private var sheetExpanded: Boolean = false
    /**
     * Stays null until setListener is called, and every call through it is skipped until then. To
     * receive onReady, the listener must be set before onViewCreated.
     */
    private var listener: TripDetailsListener? = null

    @Inject
    lateinit var subscriptions: CompositeDisposable

    @Inject
    lateinit var appLauncher: NavigationLauncher

    @Inject
    lateinit var analyticsService: AnalyticsService

    @Inject
    lateinit var viewModel: TripPlannerViewModel

    @Inject
    lateinit var formattingUtils: FormattingUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_trip_details, container, false)

    override fun onPause() {
        // Dropping the subscription while paused keeps states from being bound to a view that is
        // not showing. onResume subscribes again.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backEnabled = true
        subscribeToRoutes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onReady()
    }

    override fun onExpanded() {
        updateButtons(true)
    }

    /**
     * Records the state first, even if it returns early. Expanded shows a chevron that
     * half-expands, hides the stops button and invalid icon and shows the map button.
     * Half-expanded shows a close icon that returns to the map and reverses the visibilities.
     */
    private fun updateButtons(expanded: Boolean) {
        sheetExpanded = expanded
        // view is null before onCreateView and after the view is destroyed. Returning here keeps
        // the requireView calls below from throwing.
        view?.findViewById<DCSButtonSecondary>(ViewIds.trip_stops_button) ?: return
        view?.findViewById<DCSButtonSecondary>(ViewIds.trip_map_button) ?: return

        if (expanded) {
            requireView().findViewById<ImageView>(ViewIds.trip_close_button)
                .setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_chevron_down))
            requireView().findViewById<ImageView>(ViewIds.trip_close_button)
                .setOnClickListener { controller?.halfExpand() }
            requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_stops_button).visibility = View.GONE
            requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_map_button).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(ViewIds.trip_ic_invalid_container).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(ViewIds.trip_close_button)
                .setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_close))
            requireView().findViewById<ImageView>(ViewIds.trip_close_button)
                .setOnClickListener { returnToMap() }
            requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_stops_button).visibility = View.VISIBLE
            requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_map_button).visibility = View.GONE
            requireView().findViewById<FrameLayout>(ViewIds.trip_ic_invalid_container).visibility = View.VISIBLE
        }
    }

    override fun onHalfExpanded() {
        updateButtons(false)
    }

    override fun isHidingAllowed(): Boolean {
        return backEnabled
    }

    /**
     * Only disables hiding and performs no navigation itself.
     */
    override fun onBackPressed() {
        backEnabled = false
    }

    private fun bindTrip(trip: TripPlan) {
        bindTripInfo(trip)
        bindTripDetails(trip)
    }

    private fun bindRoute(route: TripPlan) {
        // The handler here picks its action at click time. A later updateButtons call replaces it
        // with a fixed one.
        requireView().findViewById<ImageView>(ViewIds.trip_close_button)
            .setOnClickListener { if (sheetExpanded) controller?.halfExpand() else returnToMap() }
        // Updates the buttons right away instead of waiting for the onExpanded callback.
        requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_stops_button)
            .setOnClickListener { controller?.expand(); updateButtons(true) }
        requireView().findViewById<DCSButtonSecondary>(ViewIds.trip_map_button)
            .setOnClickListener { controller?.halfExpand(); updateButtons(false) }
        requireView().findViewById<DCSButtonPrimary>(ViewIds.trip_start_button)
            .setOnClickListener {
                // Sends the start and destination coordinates plus the latLng of each poolStops
                // entry, in list order. Waypoint is only the lambda parameter.
                notifyRouteSelected(
                    route.startStop.waypoint.latLng,
                    route.destinationStop.waypoint.latLng,
                    route.poolStops.map { Waypoint -> Waypoint.latLng })
            }

        // Must run before bindTrip, because bindTripDetails calls updateSteps on the lateinit
        // adapter.
        setupStopsAdapter()
        bindTrip(route)
    }

    private fun notifyRouteSelected(start: LatLng, destination: LatLng, stops: List<LatLng>) {
        listener?.onRouteSelected(start, destination, stops)
    }

    // region - trip
    private fun bindTripInfo(trip: TripPlan) {
        requireView().findViewById<TripInfoView>(ViewIds.tripInfo).setData(trip)
        // Both views follow trip.isReady in opposite ways, so exactly one of the separator and the
        // invalid-trip message is visible.
        requireView().findViewById<View>(ViewIds.separator).visibility =
            if (trip.isReady) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.invalid_trip_message).visibility =
            if (trip.isReady) View.GONE else View.VISIBLE
    }

    private fun bindTripDetails(trip: TripPlan) {
        requireView().findViewById<TextView>(ViewIds.trip_start_name_address).text =
            trip.startStop.waypoint.address
        requireView().findViewById<TextView>(ViewIds.trip_start_charge_departure).text =
            getString(
                R.string.trip_planner_charge_on_departure,
                formattingUtils.formatInteger(trip.startStop.departureLevel.limit)
            )
        requireView().findViewById<TextView>(ViewIds.trip_start_departure).text =
            trip.startStop.departureDateText

        // The same color goes on the departure-charge text and the cable icon: text_success for
        // fast charging, otherwise navigation_error.
        val color =
            if (trip.startStop.isFastCharging) ResourceHelper.getColor(R.color.text_success)
            else ResourceHelper.getColor(R.color.navigation_error)

        requireView().findViewById<TextView>(ViewIds.trip_start_charge_departure)
            .setTextColor(color)
        requireView().findViewById<ImageView>(ViewIds.trip_start_charge_cable)
            .setColorFilter(color)
        bindStartDuration(trip.startStop)

        requireView().findViewById<TextView>(ViewIds.trip_destination_name_address).text =
            trip.destinationStop.waypoint.address
        requireView().findViewById<TextView>(ViewIds.trip_destination_charge_departure).text =
            getString(
                R.string.trip_planner_charge_at_arrival,
                formattingUtils.formatInteger(trip.destinationStop.arrivalLevel.limit)
            )
        requireView().findViewById<TextView>(ViewIds.trip_destination_departure).text =
            trip.destinationStop.arrivalDateText

        // The list gets the charging stops followed by the destination stop.
        tripERouteAdapter.updateSteps(trip.chargingStops, trip.destinationStop)
    }

    private fun bindStartDuration(start: StopInfo) {
        // Exactly one of the two duration items is shown. Only the warning item for high-power
        // starts also shows the speed.
        if (start.isHighPower) {
            requireView().findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_start_duration_distance_warning).visibility =
                View.VISIBLE
            requireView().findViewById<TripDurationDistanceItem>(ViewIds.trip_start_duration_distance).visibility =
                View.GONE

            requireView().findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_start_duration_distance_warning)
                .setData(
                    toNarrowText(Limit(start.driveDuration)),
                    toShortText(start.attempts),
                    formattingUtils.formatSpeed(start.speedKmh)
                )
        } else {
            requireView().findViewById<TripDurationDistanceItem>(ViewIds.trip_start_duration_distance).visibility =
                View.VISIBLE
            requireView().findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_start_duration_distance_warning).visibility =
                View.GONE
            requireView().findViewById<TripDurationDistanceItem>(ViewIds.trip_start_duration_distance)
                .setData(
                    toNarrowText(Limit(start.driveDuration)),
                    toShortText(start.attempts)
                )
        }
    }
    // endregion

    // region - route
    private fun setupStopsAdapter() {
        tripERouteAdapter = TripStopAdapter(object : TripStopAdapter.TripItemListener {
            override fun onStopClicked(stop: StopInfo, index: Int) {
                // Re-enables hiding before forwarding, so the sheet can hide after a stop is
                // chosen.
                backEnabled = true
                listener?.onStopClicked(stop, index)
            }
        }, viewModel)
        requireView().findViewById<RecyclerView>(ViewIds.trip_route_stops).adapter =
            tripERouteAdapter
    }
    // endregion

    fun setListener(listener: TripDetailsListener) {
        this.listener = listener
    }

    private fun subscribeToRoutes() {
        // Clearing first stops repeated onResume calls from stacking several subscriptions on the
        // same stream.
        subscriptions.clear()
        subscriptions.addAll(viewModel.observeStates()
            .subscribe({ state -> handleRouteState(state) }, { /* errors are ignored */ }))
    }

    private fun handleRouteState(route: TripPlannerState) {
        // Only ShowTrip updates the view; any other state leaves it as it is.
        when (route) {
            is TripPlannerState.ShowTrip -> bindRoute(route.trip)
        }
    }

    private fun returnToMap() {
        // With a host activity, this logs a RETURN_TO_MAP event, stops planning, opens the map
        // with request code 0, finishes the activity and sets the slide-out exit animation.
        // Without one, it falls back to invokeController.
        activity?.let {
            analyticsService.trackEvent(
                UsedTripPlannerEvent(
                    UsedTripPlannerEvent.TimerStopReason.RETURN_TO_MAP
                )
            )

            // Disables hiding before leaving, so the sheet does not report itself as hideable
            // while the activity closes.
            backEnabled = false
            viewModel.stopPlanning()
            it.startActivityIfNeeded(MapActivity.createIntentWithFlags(it, true), 0)
            it.finish()
            // Called after finish so that the exit uses the stay and slide-out-to-bottom
            // animations.
            it.overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
        } ?: run {
            backEnabled = false
            invokeController()
        }
    }

}
