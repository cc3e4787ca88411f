/*
 * Runs the in-app turn-by-turn navigation screen. Destination, mode and waypoints come from intent
 * extras. Once location permission is held and the map is ready, they are handed to the view model
 * to draw the route. The view model's event stream is subscribed in onCreate, and
 * applyNextRouteState routes each event to a view update or a panel in panel_container. A
 * PrepareNavigationRoute event has to arrive before ShowNavigationRoute, because
 * navigationMapRoute is assigned only by the first of these. Lifecycle callbacks are forwarded to
 * the MapView. Navigation starts on every resume, the route is cleared on every pause, and
 * navigation stops on close, back or destroy.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.abrp.PlanResponse
import com.torvatec.chargenow.config.Limit
import com.torvatec.chargenow.location.LocationPermissionState
import com.torvatec.chargenow.navigation.RouteMode
import com.torvatec.chargenow.extension.exhaustive
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonCustom
import com.torvatec.chargenow.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.navigation.ui.instruction.InstructionView
import com.mapbox.navigation.ui.route.NavigationMapRoute
import java.util.Date
import javax.inject.Inject

class MapboxNavigationActivity : AppCompatActivity() {

    /**
     * Source of every NavigationEvent handled here, and receiver of all user actions: stop, mute,
     * alternative routes and camera padding.
     */
    @Inject
    lateinit var viewModel: NavigationView

    /**
     * Holds the events subscription so onDestroy can dispose it with clear().
     */
    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var permissionService: LocationPermissionState

    /**
     * Handed to Mapbox.getInstance in onCreate before the layout containing the MapView is
     * inflated.
     */
    @Inject
    lateinit var mapboxApiToken: String

    /**
     * Assigned only in setUpNavigationRoute. Reading it earlier, as showRoute does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationMapRoute: NavigationMapRoute
    /**
     * Drives only the sound button icon. It is flipped by toggleSound alongside
     * viewModel.toggleMute on each tap.
     */
    private var soundEnabled: Boolean = true

    private val formatter: FormattingUtils = DefaultFormattingUtils()

    /**
     * The street label shown here can be hidden again by updateProgressDetails when the current
     * step has no name.
     */
    private fun setContinueAndStreetVisibility(
            showContinueNavigation: Boolean,
            showStreetName: Boolean
    ) {
        findViewById<DCSButtonCustom>(ViewIds.navigation_continue).visibility =
            if (showContinueNavigation) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.navigation_current_street).visibility =
            if (showStreetName) View.VISIBLE else View.GONE
    }

    /**
     * The panel is appended to panel_container. Either button clears the whole container, which
     * also removes any other panel stacked there. When the listener receives null, no route switch
     * happens, but the container is still cleared.
     */
    private fun showFasterRoutePanel(destination: String, fasterRoute: DirectionsRoute) {
        val panel = FasterRoutePanel(this)
        panel.setupPanel(FasterRouteModel(destination, fasterRoute))
        addPanel(panel)
        panel.setOnAvoidTrafficClickListener {
            it?.let { safeIt ->
                viewModel.showFasterRoute(safeIt.fasterRoute)
            }
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
        panel.setOnContinueClickListener {
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
    }

    private fun updateMaxSpeed(maxSpeedInKmh: Double) {
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view).showSpeedWarning(maxSpeedInKmh)
    }

    /**
     * Draws the route on navigationMapRoute, so PrepareNavigationRoute must have been handled
     * first. It also reveals the overview and sound buttons and ends the loading state.
     */
    private fun showRoute(route: DirectionsRoute) {
        findViewById<FloatingActionButton>(ViewIds.navigation_route_overview).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(ViewIds.navigation_sound).visibility = View.VISIBLE
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view).setLoading(false)
        navigationMapRoute.addRoutes(listOf(route))
    }

    /**
     * Confirming tells the view model to hide the faster route, then clears every panel.
     */
    private fun showNextStationPanel(model: NextStationPanelModel) {
        val panel = NextStationPanel(this)
        panel.setupPanel(model)
        addPanel(panel)
        panel.setConfirmClickListener {
            viewModel.hideFasterRoute()
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
    }

    /**
     * toInt truncates toward zero, so 79.9 is shown as 79.
     */
    private fun updatePlannedStateOfCharge(plannedStateOfChargePercentage: Float, recommendedRouteTaken: Boolean) {
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view)
                .setPlannedChargeState(
                        plannedStateOfChargePercentage.toInt(),
                        recommendedRouteTaken
                )
    }

    /**
     * Both percentages are truncated by toInt, so 42.7 and 55.2 become 42 and 55.
     */
    private fun updateStateOfCharge(dongleStateOfChargePercentage: Float, plannedStateOfChargePercentage: Float, recommendedRouteTaken: Boolean) {
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view)
                .setChargeState(
                        dongleStateOfChargePercentage.toInt(),
                        plannedStateOfChargePercentage.toInt(),
                        recommendedRouteTaken
                )
    }

    /**
     * The headline text is the last step's arrivalDuration, formatted narrow. The stop count
     * excludes the first and last steps: 5 steps give 3 stops. An empty steps list makes last()
     * throw NoSuchElementException. "Stay on route" only resets the camera.
     */
    private fun showUnexpectedChangesPanel(route: PlanResponse.Route) {
        val panel = UnexpectedChangesPanel(this)
        val destination = formatter.formatSeconds(
            route.steps.last().arrivalDuration,
            FormattingUtils.FormatWidth.NARROW
        )
        val stops = ResourceHelper.getQuantityString(R.plurals.routing_count_of_stops, route.steps.size - 2, this)
        panel.setupPanel(destination, stops)
        addPanel(panel)
        panel.setConfirmNewRouteClickListener {
            viewModel.showAlternativeRoute(route)
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
        panel.setStayOnRouteClickListener {
            viewModel.resetCamera()
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
    }

    /**
     * The work is posted to the instruction view so it runs after layout, when measuredHeight
     * holds the real height rather than 0. The other three paddings are fixed at 10, 60 and 300
     * dp.
     */
    private fun adjustCameraPadding() {
        findViewById<InstructionView>(ViewIds.navigation_instructions_view).post {
            val instructionWindowHeight =
                findViewById<RelativeLayout>(ViewIds.navigation_instructions_view).measuredHeight
            val horizontalPadding = ResourceHelper.dpToPx(10)
            val detailsHeight = ResourceHelper.dpToPx(60)
            val destinationMarkerHeight = ResourceHelper.dpToPx(300)
            viewModel.setPadding(horizontalPadding, instructionWindowHeight, detailsHeight, destinationMarkerHeight)
        }
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult checks. Below API 23 no request is
     * made, so the map is initialized only if onCreate found the permission already granted.
     */
    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
            )
        }
    }

    /**
     * Called from onMapReady, so none of these buttons respond until the map has loaded. Closing
     * stops navigation and finishes the activity. The overview button only reapplies camera
     * padding.
     */
    private fun setUpClickListeners() {
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view).findViewById<ImageView>(ViewIds.navigation_close).setOnClickListener {
            viewModel.stopNavigation()
            finish()
        }
        findViewById<DCSButtonCustom>(ViewIds.navigation_continue).setOnClickListener {
            viewModel.hideNavigationPanel()
        }
        findViewById<FloatingActionButton>(ViewIds.navigation_route_overview).setOnClickListener {
            adjustCameraPadding()
        }
        findViewById<FloatingActionButton>(ViewIds.navigation_sound).setOnClickListener {
            toggleSound()
            viewModel.toggleMute()
        }
    }

    /**
     * Hides the sound and overview buttons while the instruction list is expanded and shows them
     * again when it collapses.
     */
    private fun setUpInstructionListener() {
        findViewById<InstructionView>(ViewIds.navigation_instructions_view).setInstructionListListener(object :
                com.mapbox.navigation.ui.listeners.InstructionListListener {
            override fun onInstructionListVisibilityChanged(isListShown: Boolean) {
                findViewById<FloatingActionButton>(ViewIds.navigation_sound).visibility =
                    if (isListShown) View.GONE else View.VISIBLE
                findViewById<FloatingActionButton>(ViewIds.navigation_route_overview).visibility =
                    if (isListShown) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Changes only the icon. Muting itself is done by viewModel.toggleMute in the click listener.
     */
    private fun toggleSound() {
        soundEnabled = !soundEnabled
        val soundIcon = if (soundEnabled) {
            ResourceHelper.getDrawable(R.drawable.mapbox_ic_sound_on)
        } else {
            ResourceHelper.getDrawable(R.drawable.mapbox_ic_sound_off)
        }
        findViewById<FloatingActionButton>(ViewIds.navigation_sound).setImageDrawable(soundIcon)
    }

    /**
     * A null or empty step name hides the street label. A named step updates the text but shows
     * the label only while the continue button is not visible, so the two never appear together.
     * Distance and duration are truncated to Int. The ETA is now plus durationRemaining seconds in
     * milliseconds: 90.5 s adds 90500 ms.
     */
    private fun updateProgressDetails(routeProgress: com.mapbox.navigation.base.trip.model.RouteProgress) {
        if (routeProgress.currentLegProgress?.currentStepProgress?.step?.name().isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.navigation_current_street).visibility = View.GONE
        } else {
            if (findViewById<DCSButtonCustom>(ViewIds.navigation_continue).visibility != View.VISIBLE)
                findViewById<TextView>(ViewIds.navigation_current_street).visibility =
                    View.VISIBLE
            findViewById<TextView>(ViewIds.navigation_current_street).text =
                routeProgress.currentLegProgress?.currentStepProgress?.step?.name()
        }
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view)
                .setDistance(formatter.formatDistance(routeProgress.distanceRemaining.toInt()))
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view)
                .setDuration(toNarrowText(Limit(routeProgress.durationRemaining.toInt())))
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view)
                .setETA(formatter.formatTime(Date(Date().time + (routeProgress.durationRemaining * 1000).toLong())))
    }

    /**
     * Refreshes the details bar first, then the instruction view's distance and banner from the
     * same progress object.
     */
    private fun updateRouteProgress(
            routeProgress: com.mapbox.navigation.base.trip.model.RouteProgress
    ) {
        updateProgressDetails(routeProgress)
        findViewById<InstructionView>(ViewIds.navigation_instructions_view).updateDistanceWith(routeProgress)
        findViewById<InstructionView>(ViewIds.navigation_instructions_view).updateBannerInstructionsWith(routeProgress.bannerInstructions)
    }

    /**
     * Panels are appended, not replaced, so several can stack until a button clears the container.
     */
    private fun addPanel(panel: View) {
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<LinearLayout>(ViewIds.panel_container).addView(panel, layoutParams)
    }

    /**
     * Errors go to ThrowableIgnorer, so they do not crash the app. Under the Rx contract an error
     * still ends the stream, and no later events reach this screen.
     */
    private fun subscribeToRoutes() {
        subscriptions.add(
                viewModel.events
                        .subscribe(
                                { nextRoute -> applyNextRouteState(nextRoute) },
                                ThrowableIgnorer
                        )
        )
    }

    /**
     * Inside onMapReady the intent is parsed. A missing extra throws RuntimeException and aborts
     * setup before drawRoute. Click listeners are attached only after drawRoute is requested.
     */
    private fun initMap() {
        findViewById<MapView>(ViewIds.navigation_map_view).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                setUpInstructionListener()
                val waypoints = parseWaypoints()
                val destination = parseDestination()
                val mode = parseMode()
                viewModel.drawRoute(mapboxMap, waypoints, destination, mode)
                setUpClickListeners()
                findViewById<FrameLayout>(ViewIds.navigation_map_view).isSoundEffectsEnabled
            }
        })
    }

    /**
     * Builds the route layer with the mapbox_route style, subscribes it to progress from
     * mapboxNavigation and turns on display of alternative routes.
     */
    private fun setUpNavigationRoute(mapboxNavigation: com.mapbox.navigation.core.MapboxNavigation, mapboxMap: MapboxMap) {
        val builder = NavigationMapRoute.Builder(findViewById(ViewIds.navigation_map_view), mapboxMap, this)
        builder.withStyle(R.style.mapbox_route)
        navigationMapRoute = builder.build()
                .also { it.addProgressChangeListener(mapboxNavigation) }
                .also { it.showAlternativeRoutes(true) }
    }

    /**
     * LatLng is latitude-first while Point.fromLngLat is longitude-first, so the fields are
     * swapped on purpose.
     */
    private fun parseDestination(): Point {
        val destination = intent.extras?.getParcelable<LatLng>(DESTINATION)
        return if (destination != null) {
            Point.fromLngLat(destination.longitude, destination.latitude)
        } else {
            throw RuntimeException("Destination is required for the In App Navigation")
        }
    }

    /**
     * A missing extra, or one that is not a RouteMode, makes the safe cast yield null and throws.
     */
    private fun parseMode(): RouteMode = intent.getSerializableExtra(MODE) as? RouteMode
            ?: throw RuntimeException("Mode is required for the In App Navigation")

    /**
     * An empty list is valid. buildIntent writes an empty list for direct routes, so only intents
     * built elsewhere can leave this extra null.
     */
    private fun parseWaypoints(): List<Point> {
        val waypoints = intent.getParcelableArrayListExtra<LatLng>(WAYPOINTS)
        if (waypoints == null) {
            throw RuntimeException("Waypoints are required for the In App Navigation")
        } else {
            return waypoints.map { Point.fromLngLat(it.longitude, it.latitude) }
        }
    }

    /**
     * Each event maps to exactly one UI action. Idle only hides the speed warning on the details
     * view.
     */
    private fun applyNextRouteState(nextRoute: NavigationEvent) {
        when (nextRoute) {
            is NavigationEvent.PrepareNavigationRoute -> setUpNavigationRoute(nextRoute.mapboxNavigation, nextRoute.mapboxMap)
            is NavigationEvent.ShowNavigationRoute -> showRoute(nextRoute.route)
            is NavigationEvent.UpdateNavigationInstructions -> updateRouteProgress(nextRoute.routeProgress)
            is NavigationEvent.ShowNavigationDetails -> setContinueAndStreetVisibility(nextRoute.showContinueNavigation, nextRoute.showStreetName)
            is NavigationEvent.ShowBannerInstructions -> findViewById<InstructionView>(ViewIds.navigation_instructions_view).updateBannerInstructionsWith(nextRoute.bannerInstructions)
            is NavigationEvent.UpdateLoading -> findViewById<NavigationDetailsView>(ViewIds.navigation_details_view).setLoading(nextRoute.loading)
            is NavigationEvent.ShowNextStationPanel -> showNextStationPanel(nextRoute.model)
            is NavigationEvent.ShowUnexpectedChangesPanel -> showUnexpectedChangesPanel(nextRoute.route)
            is NavigationEvent.ShowAvailabilityUpdate -> showAvailabilityChangePanel(nextRoute.model)
            is NavigationEvent.ShowStateOfCharge -> updatePlannedStateOfCharge(nextRoute.plannedStateOfChargePercentage, nextRoute.recommendedRouteTaken)
            is NavigationEvent.ShowStateOfChargeWithDongleConnection -> updateStateOfCharge(nextRoute.dongleStateOfChargePercentage, nextRoute.plannedStateOfChargePercentage, nextRoute.recommendedRouteTaken)
            is NavigationEvent.Idle -> resetDetails()
            is NavigationEvent.ShowMaxSpeedBanner -> updateMaxSpeed(nextRoute.maxSpeedInKmh)
            is NavigationEvent.ShowFasterRoutePanel -> showFasterRoutePanel(nextRoute.destination, nextRoute.fasterRoute)
        }
    }

    private fun resetDetails() {
        findViewById<NavigationDetailsView>(ViewIds.navigation_details_view).hideWarning()
    }

    /**
     * Continuing clears the panels. Choosing the alternative switches route only when both the
     * listener argument and its alternativeRoute are non-null, and clears the panels either way.
     */
    private fun showAvailabilityChangePanel(model: AvailabilityChangeModel) {
        val panel = AvailabilityChangePanel(this)
        panel.setupPanel(model)
        addPanel(panel)
        panel.setOnContinueClickListener {
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
        panel.setOnAlternativeClickListener {
            it?.let { safeIt ->
                safeIt.alternativeRoute?.let { route ->
                    viewModel.showAlternativeRoute(route)
                }
            }
            findViewById<LinearLayout>(ViewIds.panel_container).removeAllViews()
        }
    }

    override fun onBackPressed() {
        // Back leaves the screen only when handleBackPressed() returns false. Otherwise the press is
        // consumed and the overview is not shown.
        if (!findViewById<InstructionView>(ViewIds.navigation_instructions_view).handleBackPressed()) {
            // Stops navigation before super.onBackPressed finishes the activity.
            viewModel.stopNavigation()
            super.onBackPressed()
        }
    }

    /**
     * Injection must run before mapboxApiToken is read. Mapbox.getInstance must run before
     * setContentView inflates the MapView. The subscription is made even while permission is
     * pending, so events can arrive before the map exists.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay)
        Mapbox.getInstance(this, mapboxApiToken)
        setContentView(R.layout.activity_mapbox_navigation)
        findViewById<MapView>(ViewIds.navigation_map_view).onCreate(savedInstanceState)
        if (permissionService.isGranted) {
            initMap()
        } else {
            requestLocationPermission()
        }
        subscribeToRoutes()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Only the first result, ACCESS_FINE_LOCATION, is checked. A denial leaves the map
        // uninitialized with no further prompt.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMap()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ViewIds.navigation_map_view).onResume()
        // Called on every resume, pairing with clearRoute in onPause, so a pause-resume cycle
        // clears the route and restarts navigation.
        viewModel.startNavigation()
    }

    override fun onStart() {
        super.onStart()
        findViewById<MapView>(ViewIds.navigation_map_view).onStart()
    }

    override fun onStop() {
        findViewById<MapView>(ViewIds.navigation_map_view).onStop()
        super.onStop()
    }

    /**
     * Clears the route on every pause, including when another screen briefly covers this one.
     */
    override fun onPause() {
        findViewById<MapView>(ViewIds.navigation_map_view).onPause()
        viewModel.clearRoute()
        super.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(ViewIds.navigation_map_view).onLowMemory()
    }

    /**
     * Forwards destroy to the MapView, stops navigation and disposes the event subscription before
     * super.onDestroy.
     */
    override fun onDestroy() {
        findViewById<MapView>(ViewIds.navigation_map_view).onDestroy()
        viewModel.stopNavigation()
        subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Factory methods for launching this screen. The extra keys are private, so intents built
     * elsewhere cannot set them by name.
     */
    companion object {

        /**
         * A null waypoint list is stored as an empty ArrayList, so parseWaypoints gets a list for
         * every intent built here.
         */
        private fun buildIntent(
                context: Context,
                mode: RouteMode,
                destination: LatLng,
                waypoints: List<LatLng>?
        ): Intent = Intent(context, MapboxNavigationActivity::class.java)
                .putParcelableArrayListExtra(WAYPOINTS, ArrayList(waypoints ?: emptyList()))
                .putExtra(DESTINATION, destination)
                .putExtra(MODE, mode)

        /**
         * Direct mode carries only the destination, with an empty waypoint list.
         */
        fun createDirectIntent(context: Context, destination: LatLng): Intent {
            return buildIntent(context, RouteMode.DIRECT, destination, null)
        }

        /**
         * Trip mode passes the stops as waypoints, in the given order.
         */
        fun createTripIntent(
                context: Context,
                destination: LatLng,
                stops: List<LatLng>
        ): Intent =
                buildIntent(context, RouteMode.TRIP, destination, stops)

        private const val DESTINATION = "destination"
        private const val MODE = "mode"
        private const val WAYPOINTS = "waypoints"

    }
}
