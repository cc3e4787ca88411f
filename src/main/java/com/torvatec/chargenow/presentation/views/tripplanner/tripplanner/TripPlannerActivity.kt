/*
 * Shows candidate routes for the start, stops and destination passed in the launching intent, on a
 * Google map with route tabs and a bottom panel. onCreate reads the PlanningPoints, requests the
 * map asynchronously, wires listeners and the panel, and starts the loading animation. onResume
 * subscribes to the view model's event stream and, unless the panel is expanded, hands the
 * waypoints to the view model; handleRouteEvent then routes each event to a display method.
 * routesLoaded is shared between showRoutes, resetTrip and the delayed map posts, and mapUtils
 * exists only after the map callback has run.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.format.LottieAnimationsKt.playEnd
import com.torvatec.chargenow.format.LottieAnimationsKt.playFromStartThenLoop
import com.torvatec.chargenow.format.LottieAnimationsKt.playFromStartUntilWait
import com.torvatec.chargenow.format.LottieAnimationsKt.resetMaxFrame
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.settings.api.LabelSource
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils as FormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils.FormatWidth
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.SelectedTripEvent
import com.torvatec.chargenow.analytics.AnalyticsEvent.UsedTripPlannerEvent
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.trip.planning.PlanningPoints
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.trip.planning.TripPlan
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetViewModel
import com.torvatec.chargenow.presentation.customviews.bottomsheet.PanelController
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher
import com.torvatec.chargenow.presentation.views.filter.FilterActivity
import com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment
import com.torvatec.chargenow.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_trip_planner.*

class TripPlannerActivity : AppCompatActivity() {

    // Source of all route events, through observeRoutes, and target of every user action forwarded
    // from the map, panel and toolbars.
    @Inject
    lateinit var viewModel: TripPlannerView
    // Set when the navigation app was launched
    private var navigationStarted = false
    // Set true by showRoutes and false by resetTrip; the delayed runnables in centerMapOnTarget
    // read it when they fire and skip their marker or camera work once routes are shown.
    private var routesLoaded = false

    // Written by the panel's hide action; when a TripDetailsState arrives while this is false, the
    // activity closes itself.
    private var panelOpen = false

    // Filled in onResume and cleared in onPause, so route events are only handled while the
    // activity is resumed.
    @Inject
    lateinit var subscriptions: CompositeDisposable
    @Inject
    lateinit var navigationAppLauncher: NavigationLauncher
    // Receives the value from the amenity details call button, together with this activity as
    // context.
    @Inject
    lateinit var telephoneHelper: LabelSource
    @Inject
    lateinit var analyticsService: AnalyticsService
    // Decides whether the alternative-route dialog is shown, and counts each time it is shown.
    @Inject
    lateinit var announcementService: FeatureToggles

    // An object which helps with managing map overlays(markers, routes, etc.)
    private lateinit var mapUtils: TripRouteMap
    // Built in setupBottomSheet and registered with the activity-scoped BottomSheetViewModel; that
    // registration is cleared in onDestroy.
    private lateinit var bottomSheetController: TripPlannerPanel

    // Read from the intent extras; the delayed runnables in centerMapOnTarget use its start, stops
    // and destination.
    private lateinit var planningPoints: PlanningPoints

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the injected fields are already set when setup below and any
        // later lifecycle callback use them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_planner)
        // Must come before setupMap, because the map-ready callback calls centerMapOnTarget, which
        // reads planningPoints in its delayed posts.
        readPlanningPoints()
        setupMap()
        setupListeners()
        setupBottomSheet()
        // MapView needs every lifecycle call forwarded, starting with onCreate; the other
        // overrides below forward the rest.
        e_route_map.onCreate(savedInstanceState)
        showLoadingState()
    }

    // These lambdas are handed to mapUtils.onMarkerClick on every marker tap; being fields, the
    // same instances are passed each time.
    private val refreshAction: () -> Unit = { this.viewModel.refreshPlanner() }
    private val closeAction: () -> Unit = { this.viewModel.collapsePanel() }
    // Closes the amenity details card before the view model selects the stop at the given index.
    private val amenityIndexSelectAction: (Int) -> Unit = {
        this.amenity_details.animateOut()
        viewModel.selectStop(it)
    }
    private val amenityClickAction: (Amenity) -> Unit = { this.viewModel.showAmenity(it) }
    private val detailsDismissAction: () -> Unit = {
        amenity_details.animateOut()
    }

    // The BottomSheetViewModel is obtained through ViewModelProvider and can outlive this activity
    // instance, so the controller is cleared here so it keeps no reference to this activity's
    // panel.
    override fun onDestroy() {
        e_route_map.onDestroy()
        ViewModelProvider(this).get(BottomSheetViewModel::class.java).clearController()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        e_route_map.onLowMemory()
    }

    // Stops event delivery before pausing; subscribeViewModel adds a fresh subscription on the
    // next onResume.
    override fun onPause() {
        e_route_map.onPause()
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        e_route_map.onResume()

        // Subscribing before viewModel.onResume and loadTripRoutes puts the handler in place
        // before either call runs.
        subscribeViewModel()
        viewModel.onResume()

        // When the panel is not expanded, the waypoints are re-read from the intent and handed to
        // the view model again, on every resume.
        if (!viewModel.isExpanded()) {
            loadTripRoutes()
        }

        // navigationStarted is set in onRouteSelected when the navigation app is launched, and is
        // reset here on return.
        if (navigationStarted) {
            navigationStarted = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        e_route_map.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        e_route_map.onStart()
    }

    override fun onStop() {
        e_route_map.onStop()
        super.onStop()
    }

    override fun onBackPressed() {
        // An open amenity details card takes the first back press: it is closed and the planner
        // reset, without leaving the screen.
        if (amenity_details.visibility == View.VISIBLE) {
            amenity_details.animateOut()
            viewModel.resetPlanner()
            return
        }
        // The panel controller gets closeActivity as a callback and decides whether to consume the
        // press; the default back handling runs only when it returns true.
        if (bottomSheetController.handleBackPressed(::closeActivity)) {
            super.onBackPressed()
        }
    }

    private fun subscribeViewModel() {
        // Every event from observeRoutes is dispatched through handleRouteEvent; the second
        // Consumer is the stream's error handler.
        subscriptions.addAll(viewModel.observeRoutes().subscribe(Consumer {
            handleRouteEvent(it)
        }, Consumer { }))
    }

    private fun readPlanningPoints() {
        // Without extras or without a PlanningPoints under the key, an error dialog is shown whose
        // OK button closes the activity; the return inside run exits this method and leaves the
        // field unassigned.
        planningPoints = intent.extras?.getParcelable<PlanningPoints>(PLANNING_POINTS_KEY)
                ?: run {
                    showErrorMessage(R.string.trip_planner_message_error)
                    return
                }
    }

    // The intent is re-read on each call, so the view model always gets the points the activity
    // was launched with.
    private fun loadTripRoutes() {
        readPlanningPoints()
        viewModel.addWaypoint(planningPoints)
    }

    private fun closeActivity() {
        // Check if route was selected, if yes track an event
        viewModel.getSelectedRoute()?.let {
            // A SelectedTripEvent is tracked only when a route is selected, with the total time's
            // attempts value and the stop count.
            analyticsService.trackEvent(SelectedTripEvent(it.getTotalTime().attempts, it.getStopCount()))
        }

        // The panel is expanded in the view model before the activity finishes.
        viewModel.expandPanel()
        finish()
    }

    private fun updateFilterIcon(isFilterOn: Boolean) {
        map_filter_icon.setImageDrawable(if (isFilterOn) {
            ResourceHelper.getDrawable(R.drawable.ic_map_filter_active_badge)
        } else {
            ResourceHelper.getDrawable(R.drawable.ic_map_filter)
        })
    }

    private fun handleRouteEvent(route: TripPlannerEvent) {
        // Several event names differ from what they trigger: Reset shows no-route-found, Dismiss
        // the unsupported-area error, Refresh the generic error, Cancel the invalid-route dialog,
        // Confirm hides the break overlay, Back and Close show the break-after-end and no-charging
        // dialogs. Other events are ignored.
        when (route) {
            is TripPlannerEvent.TripERoutes -> showRoutes(route.getRoutes())
            is TripPlannerEvent.StartClick -> showStartToast(route.getStart())
            is TripPlannerEvent.DestinationClick -> showDestinationToast(route.getDestination())
            is TripPlannerEvent.StopClick -> onStopSelected(route.getStop(), route.getNumberOfStops())
            is TripPlannerEvent.ErrorOccurred -> showGenericError(route.getError())
            is TripPlannerEvent.ShowAmenityPoi -> showAmenities(route.getAmenityList())
            is TripPlannerEvent.ShowAmenityDetails -> showAmenityDetails(route.getAmenity(), route.getStation())
            is TripPlannerEvent.CenterMapOnSelectedStation -> showStation(route.getStation())
            is TripPlannerEvent.FilterActive -> onFilterChanged(route.isFilterOn())
            is TripPlannerEvent.Reset -> showNoRouteFound()
            is TripPlannerEvent.Dismiss -> showUnsupportedAreaError()
            is TripPlannerEvent.Refresh -> showErrorDialog()
            is TripPlannerEvent.Cancel -> showInvalidRouteDialog()
            is TripPlannerEvent.ShowAmenityBreakDuration -> showBreakOverlay(route.getAmenityCategory(), route.getBreakDurationInSeconds())
            is TripPlannerEvent.Confirm -> hideBreakOverlay()
            is TripPlannerEvent.Back -> showBreakAfterRouteEndDialog()
            is TripPlannerEvent.Close -> showNoChargingNeededDialog()
            is TripPlannerEvent.ShowAlternativeRouteDialog -> showAlternativeDialog(route.getDestination())
            else -> Unit
        }
    }

    private fun showBreakAfterRouteEndDialog() {
        val dialogBuilder = DialogFactory.Companion.createBaseDialog(this)
        dialogBuilder.title(R.string.trip_planner_title_break_after_route_end)
        dialogBuilder.message(R.string.trip_planner_message_break_after_route_end)
        dialogBuilder.positiveButton(R.string.dialog_okay) { it.dismiss() }
        dialogBuilder.show()
    }

    private fun showNoChargingNeededDialog() {
        val dialogBuilder = DialogFactory.Companion.createBaseDialog(this)
        dialogBuilder.title(R.string.trip_planner_title_no_charging_needed)
        dialogBuilder.message(R.string.trip_planner_message_no_charging_needed)
        dialogBuilder.positiveButton(R.string.dialog_okay) { it.dismiss() }
        dialogBuilder.show()
    }

    private fun showAlternativeDialog(destination: String) {
        // When the toggle allows the dialog, Continue resets the trip and Cancel only dismisses
        // it; the display count is incremented as soon as the dialog is shown, whichever button is
        // pressed. Otherwise the trip is reset straight away.
        if (announcementService.shouldShowAlternativeRouteDialog()) {
            val dialogBuilder = DialogFactory.Companion.createBaseDialog(this)
            dialogBuilder.title(R.string.trip_planner_message_title_find_alternative)
            dialogBuilder.message(text = ResourceHelper.getFormattedString(R.string.trip_planner_message_find_alternative, destination))
            dialogBuilder.positiveButton(R.string.general_continue) {
                resetTrip()
                it.dismiss()
            }
            dialogBuilder.negativeButton(R.string.dialog_cancel) {
                it.dismiss()
            }
            dialogBuilder.show()
            announcementService.incrementAlternativeRouteDialogCount()
        } else {
            resetTrip()
        }
    }

    private fun resetTrip() {
        // Auto-collapse is turned off and routesLoaded cleared before centerMapOnTarget, so its
        // delayed marker posts run again. The loading state is then shown while
        // viewModel.showRoute asks for new routes.
        bottomSheetController.setAutoCollapse(false)
        routesLoaded = false
        centerMapOnTarget()
        showLoadingState()
        viewModel.showRoute()
    }

    private fun showAmenityDetails(amenity: Amenity, station: PointOfInterest?) {
        // The card starts its entry animation and is then filled with the amenity and the station,
        // which may be null.
        with(amenity_details) {
            animateIn()
            setupAmenity(amenity, station)
        }
    }

    private fun showAmenities(amenityList: List<Amenity>) {
        mapUtils.showAmenities(amenityList)
    }

    private fun showErrorDialog() {
        showErrorMessage(R.string.trip_planner_message_error)
    }

    private fun showDestinationToast(destination: StopInfo) {
        val text = "Destination - ${destination.waypointName}"
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    private fun onStopSelected(stop: StopInfo, numberOfSteps: Int) {
        // The boolean from viewModel.removeStop chooses the panel: true opens the pool details
        // panel, false half-expands it.
        if (viewModel.removeStop(stop)) {
            bottomSheetController.showPoolDetailsPanel()
        } else {
            bottomSheetController.halfExpand()
        }
        val station = stop.selection
        // A stop without a selection leaves the map camera where it is.
        if (station != null) {
            mapUtils.focusStation(station, bottomSheetController.getPoolPanelHeight(), true, false)
        }
        stop_toolbar.setTitle(ResourceHelper.getFormattedString(R.string.trip_planner_toolbar_stop_title, stop.waypointName.orEmpty()))
        // stopIndex is zero-based and shown one-based; a null index counts as 0. For example,
        // stopIndex 2 with 5 steps gives 3 and 5 as the subtitle arguments.
        stop_toolbar.setSubtitle(ResourceHelper.getFormattedString(R.string.trip_planner_toolbar_stop_subtitle, (stop.stopIndex ?: 0) + 1, numberOfSteps))
    }

    private fun showStartToast(start: StopInfo) {
        val text = "Start - ${start.waypointName}"
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    private fun showStation(station: PointOfInterest?) {
        // A null station is ignored; otherwise the same focus call as in onStopSelected is made,
        // but with the last flag set to true.
        station ?: return
        mapUtils.focusStation(station, bottomSheetController.getPoolPanelHeight(), true, true)
    }

    /**
     * Setup the bottom sheet logic, its listeners and appearance
     */
    private fun setupBottomSheet() {
        // The panel is built on panel_content with the activity's fragment manager, and all of its
        // callbacks are attached before it is registered below.
        bottomSheetController = TripPlannerPanel(panel_content, supportFragmentManager).apply {
            setOnHideAction {
                panelOpen = it
            }

            setPanelCallbacks(object : PanelCallbacks {
                override fun onPanelStateChanged(panel: PanelState) {
                    // Entering pool details hides the search, the amenity card, the map filter and
                    // the alternative-route button.
                    if (panel is PanelState.PoolDetailsState) {
                        viewModel.hideSearch()
                        amenity_details.animateOut()
                        map_filter.visibility = View.GONE
                        alternative_button.visibility = View.GONE

                    } else if (panel is PanelState.TripDetailsState && !panelOpen) {
                        closeActivity()
                        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
                    }

                }

                override fun onDetailsOpened() {
                    route_selection_container.visibility = View.VISIBLE
                    route_toolbar.visibility = View.VISIBLE
                    stop_toolbar.visibility = View.GONE
                }

                // Leaving the details view restores the map filter, the stop toolbar and the
                // alternative button, and hides both loading animations.
                override fun onDetailsClosed() {
                    map_filter.visibility = View.VISIBLE
                    route_selection_container.visibility = View.GONE
                    route_toolbar.visibility = View.GONE
                    stop_toolbar.visibility = View.VISIBLE
                    car_animation.visibility = View.GONE
                    horizontal_animation.visibility = View.GONE
                    alternative_button.visibility = View.VISIBLE
                }

            })

            setListener(object : PanelController.PanelListener {
                // The panel height becomes the map's bottom padding and the filter button's bottom
                // margin, so neither is covered by the panel.
                override fun onPanelHeightChanged(height: Int) {
                    mapUtils.setMapPaddingBottom(height, false)
                    setMapFilterOffset(height)
                }

                override fun onVisibilityChanged(visible: Boolean) {

                }

                override fun onNavigate(name: String?, address: String?) {
                    // currently not used
                }
            })

            setRouteListener(object : TripDetailsFragment.TripDetailsListener {
                override fun onRouteSelected(start: LatLng, destination: LatLng, stops: List<LatLng>) {
                    // The flag is set before the navigation app is launched with the start,
                    // destination and intermediate stops.
                    navigationStarted = true
                    analyticsService.trackEvent(UsedTripPlannerEvent(UsedTripPlannerEvent.TimerStopReason.START_NAVIGATION))
                    navigationAppLauncher.navigateViaStops(this@TripPlannerActivity, start, destination, stops)
                }

                override fun onStopClicked(stop: StopInfo, numberOfSteps: Int) {
                    this@TripPlannerActivity.onStopSelected(stop, numberOfSteps)
                }

                override fun onReady() {
                    // Once the details fragment is ready, the view model's selected route, if any,
                    // is drawn on the map.
                    viewModel.getSelectedRoute()?.let { mapUtils.showRoute(it) }
                }
            })
        }
        // Registering the controller in the activity-scoped view model lets other components reach
        // the same panel instance.
        ViewModelProvider(this)[BottomSheetViewModel::class.java].setController(bottomSheetController)
    }

    /**
     * Setup various listeners
     */
    private fun setupListeners() {
        route_toolbar.setOnLeftButtonClickListener {
            closeActivity()
        }

        // The stop toolbar's right button hides the panel and the amenity card together.
        stop_toolbar.setOnRightButtonClickListener {
            bottomSheetController.hide()
            amenity_details.animateOut()
        }

        map_filter.setOnClickListener {
            startActivity(FilterActivity.createIntent(this))
        }

        amenity_details.setCallClickListener {
            telephoneHelper.setTitle(this, it)
        }

        // Tapping the break overlay clears the stops, unless the amenity details overlay is
        // visible.
        amenity_break_overlay.setOnClickListener {
            if (amenity_details.isOverlayVisible()) return@setOnClickListener
            viewModel.clearStops()
        }

        alternative_button.setOnClickListener {
            viewModel.hidePanel()
        }
    }

    private fun showGenericError(error: Throwable) {
        showErrorDialog()
    }

    /**
     * Initialize the map
     */
    private fun setupMap() {
        // mapUtils is created only inside this callback, so code that may run earlier has to check
        // ::mapUtils.isInitialized, as showErrorMessage does. If the style resource is missing,
        // the map keeps its default style.
        e_route_map.getMapAsync {
            try {
                it.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.maps_styling))
            } catch (e: Resources.NotFoundException) {
                // ignored
            }

            mapUtils = TripRouteMap(it)

            // Hide Google maps default toolbar
            it.uiSettings.apply {
                isMapToolbarEnabled = false
            }

            // Listeners and the first camera move need mapUtils, so they run only after it has
            // been assigned.
            applyMapListeners(it)
            centerMapOnTarget()
        }
    }

    /**
     * Apply listeners from MapView to handle interactions correctly
     */
    private fun applyMapListeners(googleMap: GoogleMap) {
        // Each tap passes the map's pixel height and the five action lambdas to
        // mapUtils.onMarkerClick, which decides what the tap does.
        googleMap.setOnMarkerClickListener {
            (mapUtils::onMarkerClick)(it, e_route_map.height, refreshAction,
                    closeAction, amenityIndexSelectAction, amenityClickAction,
                    detailsDismissAction)
            // Returning true tells Google Maps the click was consumed, so its default camera move
            // and info window do not happen.
            return@setOnMarkerClickListener true
        }

        // Plain and long taps on the map both close the amenity card and reset the planner.
        googleMap.setOnMapClickListener {
            amenity_details.animateOut()
            viewModel.resetPlanner()
        }

        googleMap.setOnMapLongClickListener {
            amenity_details.animateOut()
            viewModel.resetPlanner()
        }

        googleMap.setOnCameraMoveStartedListener {
            // Only user gestures close the card; camera moves made by the code, such as
            // focusStation, leave it open.
            if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                amenity_details.animateOut()
            }
        }
    }

    /**
     * Setup the route tabs
     */
    private fun setupTabs() {
        // Tabs and listeners are removed first, so repeated showRoutes calls do not stack
        // duplicate listeners or old tabs.
        route_tab_layout.removeAllTabs()
        route_tab_layout.clearOnTabSelectedListeners()
        route_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting a tab reruns the selection logic, so the trip details panel reopens
                // for it.
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // An unselected tab's duration and distance texts turn white; the selected tab
                // uses text_primary.
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.txt_duration)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                    it.findViewById<TextView>(R.id.txt_distance)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position is the route index passed to showStopDetails, before the trip
                // details panel is shown.
                viewModel.showStopDetails(tab.position)

                bottomSheetController.showTripDetailsPanel()

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.txt_duration).setTextColor(ResourceHelper.getColor(R.color.text_primary))
                    it.findViewById<TextView>(R.id.txt_distance).setTextColor(ResourceHelper.getColor(R.color.text_primary))
                }
            }
        })
    }

    /**
     * Show the route display and hide the loading state
     */
    private fun displayTrips(trips: List<TripPlan>) {
        // Old overlays are cleared before each route is drawn again by addRouteTab.
        mapUtils.resetMap()

        // With one trip the title is empty. With more, index 0 is labelled best and every other
        // trip shows "+" and a formatted difference.
        trips.forEachIndexed { index, tripERoute ->
            val title = if (trips.size > 1) {
                if (index == 0) {
                    getString(R.string.route_best)
                } else {
                    // The difference is taken from getTotalDistance().limit of the first and
                    // current trips; for example, limits 3600 and 4200 give 600, which is passed
                    // to formatSeconds in narrow width.
                    val best = trips.first().getTotalDistance().limit
                    val current = trips[index].getTotalDistance().limit
                    val diff = current - best
                    "${"+"} ${FormattingUtils().formatSeconds(diff, FormatWidth.NARROW)}"
                }
            } else {
                ""
            }
            addRouteTab(title, tripERoute)
        }

        // Any count other than one takes the tab branch. Tabs were added unselected, so selecting
        // tab 0 here fires onTabSelected, which shows that route's details and panel.
        if (trips.size != 1) {
            single_route_layout.visibility = View.GONE
            route_tab_layout.visibility = View.VISIBLE
            route_tab_layout.selectTab(route_tab_layout.getTabAt(0))
        } else {
            // With a single trip no tab listener fires, so its details and the trip details panel
            // are opened directly for index 0.
            trips.firstOrNull()?.let {
                route_tab_layout.visibility = View.GONE
                single_route_layout.visibility = View.VISIBLE
                // These fields are filled with the same value-to-view pairing as the tab texts in
                // addRouteTab.
                single_route_duration.text = toNarrowText(it.getTotalDistance())
                single_route_distance.text = toShortText(it.getTotalTime())
                viewModel.showStopDetails(0)
                bottomSheetController.showTripDetailsPanel()
            }
        }
    }

    private fun showUnsupportedAreaError() {
        showErrorMessage(R.string.trip_planner_message_unsupported_area, R.string.trip_planner_message_title_no_route_found)
    }

    private fun showNoRouteFound() {
        showErrorMessage(R.string.trip_planner_message_no_route_found, R.string.trip_planner_message_title_no_route_found)
    }

    private fun showInvalidRouteDialog() {
        val dialogBuilder = DialogFactory.Companion.createBaseDialog(this)
        dialogBuilder.title(R.string.trip_planner_message_title_route_with_errors)
        dialogBuilder.message(R.string.trip_planner_message_invalid_route)
        dialogBuilder.positiveButton(R.string.dialog_okay) { it.dismiss() }
        dialogBuilder.show()
    }

    private fun onFilterChanged(isFilterOn: Boolean) {
        updateFilterIcon(isFilterOn)
    }

    // The overlay is configured with the category and break length in seconds before it animates
    // in.
    private fun showBreakOverlay(amenityCategory: AmenityCategory, breakDurationInSeconds: Int) {
        amenity_break_overlay.apply {
            setupOverlay(amenityCategory, breakDurationInSeconds)
            animateIn()
        }
    }

    private fun hideBreakOverlay() {
        amenity_break_overlay.animateOut()
    }

    private fun showRoutes(trips: List<TripPlan>) {
        // routesLoaded is set first so any still-pending posts from centerMapOnTarget skip their
        // work. setupTabs runs before the reveal, so the tab listener exists when displayTrips
        // selects tab 0.
        routesLoaded = true
        setupTabs()
        animateRoutesReveal(trips)
    }

    private fun centerMapOnTarget() {
        // The target latitude, longitude and zoom come from dimension resources read as floats.
        mapUtils.animateCameraToCoordinates(LatLng(ResourceHelper.getFloatValue(R.dimen.TRIP_PLANNER_TARGET_LAT).toDouble(),
                ResourceHelper.getFloatValue(R.dimen.TRIP_PLANNER_TARGET_LON).toDouble()), ResourceHelper.getFloatValue(R.dimen.TRIP_PLANNER_TARGET_ZOOM))

        // Resets map data
        mapUtils.resetMap()

        // Start marker, destination marker and the focus on every point are staged 1, 2 and 3
        // seconds later. Each runnable checks routesLoaded when it fires, not when it is posted.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!routesLoaded) mapUtils.addStopMarker(planningPoints.start.latLng)
        }, 1000)

        Handler(Looper.getMainLooper()).postDelayed({
            if (!routesLoaded) mapUtils.addPoiMarker(planningPoints.destination.latLng)
        }, 2000)

        Handler(Looper.getMainLooper()).postDelayed({
            // Points are focused in trip order: start, then each stop, then destination.
            if (!routesLoaded) mapUtils.focusRoute(listOf(planningPoints.start.latLng) + planningPoints.stops.map { it.latLng } + planningPoints.destination.latLng, 0)
        }, 3000)

    }

    private fun setMapFilterOffset(offset: Int) {
        // The bottom margin is the panel height plus 30, for example 400 gives 430; the right
        // margin is kept and left and top become 0.
        val params = map_filter.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, 0, params.rightMargin, offset + 30)
        map_filter.layoutParams = params
    }

    private fun showErrorMessage(message: Int, title: Int? = null) {
        // Tabs are cleared and hidden so no stale routes stay visible behind the dialog.
        route_tab_layout.removeAllTabs()
        route_tab_layout.visibility = View.GONE
        // The map may not be ready yet
        if (::mapUtils.isInitialized) {
            mapUtils.resetMap()
        }

        val dialogBuilder = DialogFactory.Companion.createBaseDialog(this)
        dialogBuilder.message(message)
        title?.let { dialogBuilder.title(it) }
        // OK always closes the screen through closeActivity, so every error shown here ends the
        // planner.
        dialogBuilder.positiveButton(R.string.dialog_okay) {
            it.dismiss()
            closeActivity()
        }
        dialogBuilder.show()
    }

    private fun addRouteTab(title: String, tripERoute: TripPlan) {
        val layoutInflater = LayoutInflater.from(this)
        // The tab view is inflated with route_tab_layout as parent for layout params but not
        // attached; addTab attaches it.
        val customTabView = layoutInflater.inflate(
                R.layout.e_route_tab, route_tab_layout, false)

        val txtHeader = customTabView.findViewById<TextView>(R.id.txt_header)
        txtHeader.text = title

        val txtDuration = customTabView.findViewById<TextView>(R.id.txt_duration)
        txtDuration.text = toNarrowText(tripERoute.getTotalDistance())

        val txtDistance = customTabView.findViewById<TextView>(R.id.txt_distance)
        txtDistance.text = toShortText(tripERoute.getTotalTime())
        val tab = route_tab_layout.newTab().apply {
            customView = customTabView
        }
        // Adding with setSelected false fires no selection callback per tab; displayTrips selects
        // one afterwards.
        route_tab_layout.addTab(tab, false)

        // Each route is drawn in the same order as its tab is added.
        mapUtils.addRoute(tripERoute)
    }

    /**
     * Plays the last part of the car animation once the routes are loaded.
     */

    private fun animateRoutesReveal(trips: List<TripPlan>) {
        // After resetMaxFrame, the horizontal animation's speed is raised to 100 so it reaches its
        // end almost at once; showLoadingState sets it back to 1.
        resetMaxFrame(horizontal_animation)
        horizontal_animation.speed = 100f


        // The block given to playEnd first runs the transitions, then fills in the tabs or
        // single-route view.
        playEnd(car_animation) {
            animateRouteTransition()
            displayTrips(trips)
        }
    }

    private fun animateRouteTransition() {
        val fadeTransition = Fade().apply {
            duration = 500
            addTarget(car_animation)
            addTarget(horizontal_animation)
        }
        // Changes made after beginDelayedTransition are animated: the two loading animations fade
        // out over 500 ms.
        TransitionManager.beginDelayedTransition(root_view, fadeTransition)
        (car_animation.visibility) = View.GONE
        (horizontal_animation.visibility) = View.GONE

        val slideTransition = Slide().apply {
            duration = 500
            addTarget(route_tab_layout)
            addTarget(single_route_layout)
        }
        // Setting alpha to 1 inside the slide transition makes the tab layout and single-route
        // view opaque as they slide in.
        TransitionManager.beginDelayedTransition(root_view, slideTransition)
        route_tab_layout.alpha = 1f
        single_route_layout.alpha = 1f
    }

    /**
     * Show loading state of the route generation
     */
    private fun showLoadingState() {
        // Puts the screen back into loading mode: route toolbar on, route selection and stop
        // toolbar off, both animations visible, break overlay hidden.
        route_toolbar.visibility = View.VISIBLE
        route_selection_container.visibility = View.GONE
        stop_toolbar.visibility = View.GONE
        car_animation.visibility = View.VISIBLE
        horizontal_animation.visibility = View.VISIBLE

        amenity_break_overlay.animateOut()
        playFromStartThenLoop(car_animation)
        // Speed is restored to 1 here, since animateRoutesReveal sets it to 100.
        horizontal_animation.speed = 1f
        playFromStartUntilWait(horizontal_animation)
    }

    companion object {
        /**
         * Shared by createIntent and readPlanningPoints; the extra is only found when both use
         * this key.
         */
        private const val PLANNING_POINTS_KEY = "tripPlanningPointsKey"

        /**
         * creates an intent for the [TripPlannerActivity] with the necessary data
         * @param planningPoints [PlanningPoints]
         * @return intent
         */
        fun createIntent(context: Context, planningPoints: PlanningPoints): Intent {
            // The PlanningPoints are stored as a Parcelable extra, which readPlanningPoints reads
            // back with getParcelable.
            val intent = Intent(context, TripPlannerActivity::class.java)
            intent.putExtra(PLANNING_POINTS_KEY, planningPoints)
            return intent
        }
    }
}
