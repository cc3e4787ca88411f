/*
 * Shows an electric route in a bottom sheet and lets the user navigate, cancel the route or manage
 * its charging stops. While the fragment is resumed it subscribes to the presenter's events and,
 * by route state type, launches external navigation or binds the route into the layout. The
 * fragment moves the sheet between expanded and half-expanded and reports the measured overview
 * height to an outer listener. The stop list's adapter must be set up in onViewCreated before any
 * route event can bind stops into it. Views are looked up through a per-view cache that is dropped
 * in onDestroyView.
 */
package com.torvatec.chargenow.presentation.views.eroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.connector.list.ConnectorSwipeCallback
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.data.searchitems.Waypoint
import com.torvatec.chargenow.config.Attempts as Meters
import com.torvatec.chargenow.config.Limit as Seconds
import com.torvatec.chargenow.presentation.customviews.DurationDistanceItem
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonSecondary
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteDirectionsView
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteInfoView
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class ERouteFragment : BottomSheetFragment() {

    companion object {
        /**
         * 150 dp converted to pixels once, when the companion is first used.
         */
        val peekHeight = ResourceHelper.dpToPx(150)

        fun create() = ERouteFragment()
    }

    /**
     * Created lazily by findViewByIdCached and cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var bottomSheetListener: BottomSheetListener? = null
    private var stopListener: StopListener? = null

    private lateinit var eRouteStopAdapter: ERouteStopListAdapter
    /**
     * Returned from isHidingAllowed; onBackPressed and the routing button set it to false, and
     * nothing in this class sets it back to true.
     */
    private var bottomSheetEnabled: Boolean = true

    @Inject
    lateinit var viewModel: ERoutePresenter

    @Inject
    lateinit var subscriptions: CompositeDisposable

    @Inject
    lateinit var navigationAppLauncher: NavigationLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_e_route, container, false)
    }

    override fun onPause() {
        // Pairs with subscribeToRoutes in onResume, so route events reach the views only while the
        // fragment is resumed.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        subscribeToRoutes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the first onResume, so the lateinit stop adapter exists before any
        // event calls bindRouteDetails.
        setupClickListeners()
    }

    private fun showRouteWithoutSheet(eRoute: ERoute) {
        // Update events rebind the content without reporting a new height to the bottom sheet
        // listener.
        bindRouteViews(eRoute, false)
        bindRouteDetails(eRoute)
    }

    private fun launchNavigation(eRoute: ERoute) {
        // With no attached activity the event is dropped. Stops are passed in list order, between
        // start and destination.
        activity?.let { activity ->
            navigationAppLauncher.navigateViaStops(
                    activity,
                    eRoute.start.latLng,
                    eRoute.destination.latLng,
                    eRoute.stops.map { it.latLng }
            )
        }
    }

    fun showMapPanel() {
        updateWaypointButtons(false)
    }

    fun showWaypointsPanel() {
        updateWaypointButtons(true)
    }

    private fun updateWaypointButtons(show: Boolean) {
        // Both buttons are checked so the casts below cannot fail when the view is gone or not yet
        // created.
        val waypointButton = findViewByIdCached(ViewIds.waypoints_button) as DCSButtonSecondary?
        val mapButton = findViewByIdCached(ViewIds.map_button) as DCSButtonSecondary?

        if (waypointButton == null || mapButton == null) {
            return
        }

        // true is the expanded state: the corner icon becomes a chevron that half-expands the
        // sheet, and only the map button is visible. false restores the close icon with the
        // cancel-route listener and shows only the waypoints button.
        if (show) {
            (findViewByIdCached(ViewIds.right_routing_btn) as ImageView).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_chevron_down))
            (findViewByIdCached(ViewIds.right_routing_btn) as ImageView).setOnClickListener { controller?.halfExpand() }
            (findViewByIdCached(ViewIds.waypoints_button) as DCSButtonSecondary).visibility = View.GONE
            (findViewByIdCached(ViewIds.map_button) as DCSButtonSecondary).visibility = View.VISIBLE
        } else {
            (findViewByIdCached(ViewIds.right_routing_btn) as ImageView).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_close))
            (findViewByIdCached(ViewIds.right_routing_btn) as ImageView).setOnClickListener(routingClickListener)
            (findViewByIdCached(ViewIds.waypoints_button) as DCSButtonSecondary).visibility = View.VISIBLE
            (findViewByIdCached(ViewIds.map_button) as DCSButtonSecondary).visibility = View.GONE
        }
    }

    fun setStopListener(listener: StopListener) {
        stopListener = listener
    }

    fun setBottomSheetListener(listener: BottomSheetListener) {
        bottomSheetListener = listener
    }

    override fun onExpanded() {
        // Keeps the buttons in step when the sheet changes state without one of this fragment's
        // buttons being pressed.
        updateWaypointButtons(true)
    }

    override fun onHalfExpanded() {
        updateWaypointButtons(false)
    }

    override fun isHidingAllowed() = bottomSheetEnabled

    override fun onBackPressed() {
        bottomSheetEnabled = false
    }

    private object IgnoreErrors : Consumer<Throwable> {
        /**
         * Errors are swallowed; in RxJava an error also ends the stream, so events stop until the
         * next onResume subscribes again.
         */
        override fun accept(e: Throwable) {}
    }

    private fun subscribeToRoutes() {
        // Clearing first prevents a second subscription from delivering each event twice.
        subscriptions.clear()
        subscriptions.addAll(viewModel.events().subscribe(this::dispatchRouteState, IgnoreErrors))
    }

    private fun bindRouteDetails(eRoute: ERoute) {
        (findViewByIdCached(ViewIds.route_start_name_address) as NameAddressView).name = eRoute.start.name
        (findViewByIdCached(ViewIds.route_start_name_address) as NameAddressView).address = eRoute.start.address
        (findViewByIdCached(ViewIds.route_destination_name_address) as NameAddressView).name = eRoute.destination.name
        (findViewByIdCached(ViewIds.route_destination_name_address) as NameAddressView).address = eRoute.destination.address
        // The duration and distance come from the destination's values relative to the previous
        // point, not from the whole route.
        val itemDuration = toNarrowText(Seconds(eRoute.destination.durationFromPrevious.value))
        val itemDistance = toShortText(Meters(eRoute.destination.distanceFromPrevious.value))
        (findViewByIdCached(ViewIds.destination_duration_distance) as DurationDistanceItem).setData(itemDuration, itemDistance)
        // With no stops the adapter is not updated, so it keeps its previous list while the list
        // itself is hidden.
        if (eRoute.stops.isNotEmpty()) {
            eRouteStopAdapter.updateStops(eRoute.stops)
            (findViewByIdCached(ViewIds.route_stops) as RecyclerView).visibility = View.VISIBLE
            (findViewByIdCached(ViewIds.no_stops_info) as LinearLayout).visibility = View.GONE
        } else {
            (findViewByIdCached(ViewIds.route_stops) as RecyclerView).visibility = View.GONE
            (findViewByIdCached(ViewIds.no_stops_info) as LinearLayout).visibility = View.VISIBLE
        }
    }

    private fun bindRouteViews(eRoute: ERoute, notifyBottomSheetController: Boolean) {
        (findViewByIdCached(ViewIds.route_directions) as ERouteDirectionsView).setData(eRoute)
        (findViewByIdCached(ViewIds.route_info) as ERouteInfoView).setData(eRoute)
        if (notifyBottomSheetController) {
            // Posting defers the read until after the current layout pass, so measuredHeight
            // reflects the newly bound data rather than the old content.
            view?.post {
                (findViewByIdCached(ViewIds.route_overview_container) as LinearLayout?)?.let { linearLayout ->
                    bottomSheetListener?.onHeightMeasured(linearLayout.measuredHeight)
                }
            }
        }
    }

    private fun dispatchRouteState(route: ERouteState) {
        // Only ShowERouteState reports the height to the sheet; ShowERouteUpdateState only
        // rebinds.
        when (route) {
            is ERouteState.StartNavigationState -> launchNavigation(route.eRoute)
            is ERouteState.ShowERouteState -> showRouteWithSheet(route.eRoute)
            is ERouteState.ShowERouteUpdateState -> showRouteWithoutSheet(route.eRoute)
        }
    }

    private val routingClickListener = View.OnClickListener {
        // Hiding is blocked before the controller is invoked and the route cancelled.
        bottomSheetEnabled = false
        invokeController()
        viewModel.cancelRoute()
    }

    private fun setupStopList() {
        // Selection goes to the outer StopListener before the presenter, and removal passes only
        // the adapter position to setAmenityDistance.
        eRouteStopAdapter = ERouteStopListAdapter(object : ERouteStopListAdapter.ERouteItemListener {
            override fun setLoading(isLoading: Boolean) {
                with(findViewByIdCached(ViewIds.e_route_filter_info) as TextView) {
                    // The filter info text is visible only while the adapter reports that it is
                    // loading.
                    visibility = if (isLoading) View.VISIBLE else View.GONE
                }
            }

            override fun onStopSelected(stop: Waypoint) {
                stopListener?.onStopSelected(stop)
                viewModel.selectStop(stop)
            }

            override fun onStopRemoved(position: Int) {
                viewModel.setAmenityDistance(position)
            }

        })
        (findViewByIdCached(ViewIds.route_stops) as RecyclerView).adapter = eRouteStopAdapter
        // Attaches swipe handling to the same RecyclerView, with ConnectorSwipeCallback working
        // against the stop adapter.
        ItemTouchHelper(ConnectorSwipeCallback(context, eRouteStopAdapter)).attachToRecyclerView(findViewByIdCached(ViewIds.route_stops) as RecyclerView)
    }

    private fun setupClickListeners() {
        (findViewByIdCached(ViewIds.right_routing_btn) as ImageView).setOnClickListener(routingClickListener)
        (findViewByIdCached(ViewIds.waypoints_button) as DCSButtonSecondary).setOnClickListener {
            // The sheet is moved first and the buttons updated directly, without waiting for
            // onExpanded or onHalfExpanded.
            controller?.expand()
            updateWaypointButtons(true)
        }
        (findViewByIdCached(ViewIds.map_button) as DCSButtonSecondary).setOnClickListener {
            controller?.halfExpand()
            updateWaypointButtons(false)
        }
        (findViewByIdCached(ViewIds.start_button) as DCSButtonPrimary).setOnClickListener { viewModel.refresh() }
        (findViewByIdCached(ViewIds.no_stops_info) as LinearLayout).setOnClickListener { controller?.halfExpand() }
        // Runs last, so the stop list is configured once all button listeners are in place.
        setupStopList()
    }

    private fun showRouteWithSheet(eRoute: ERoute) {
        bindRouteViews(eRoute, true)
        bindRouteDetails(eRoute)
    }

    interface StopListener {
        fun onStopSelected(stop: Waypoint)
    }

    interface BottomSheetListener {
        fun onHeightMeasured(height: Int)
    }
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findViewByIdCached(id: Int): View? {
        // The map is created on first use and again after clearViewCache has run.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v: View? = viewCache!!.get(id)
        // A cached null counts as a miss, so views not found earlier are looked up again on the
        // next call.
        if (v == null) {
            // Without a root view nothing is cached and null is returned.
            val rootView = view ?: return null
            v = rootView.findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache stops later lookups from returning views of the destroyed hierarchy;
        // the next view repopulates it.
        clearViewCache()
    }

}
