/*
 * Runs the main map screen and connects a Google map, a bottom sheet panel controller and several
 * overlay views to an injected MapViewModel. onCreate injects dependencies, restores saved state
 * and builds the views. The map itself arrives asynchronously in initMap, so googleMap and
 * mapController stay null until then and are only used through null checks. onResume subscribes to
 * viewModel.routes() and onPause clears that subscription, so MapRouteState values reach
 * handleRoute only while the screen is resumed; handleRoute passes each one to a handler that
 * changes map layers, panels or dialogs. User input flows back to the view model or the bottom
 * sheet controller, including map clicks, marker taps, camera moves, toolbar buttons, back
 * presses, deep links and activity results.
 */
package com.torvatec.chargenow.presentation.views.map.map

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.config.BuildType
import com.torvatec.chargenow.config.EnvironmentProvider
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.location.LocationSettingsHelper
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.availability.Cluster
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.extension.IdentityUtils
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.data.searchitems.Waypoint
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetViewModel
import com.torvatec.chargenow.presentation.customviews.bottomsheet.PanelController
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonRouteAdd
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.FeatureAnnouncementDialog
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.WaypointOnboardingDialog
import com.torvatec.chargenow.presentation.customviews.toolbar.MapToolbar
import com.torvatec.chargenow.presentation.customviews.tooltips.WaypointOnboardingTooltip
import com.torvatec.chargenow.presentation.customviews.trip.AmenityDetailsView
import com.torvatec.chargenow.presentation.views.charging.QRReaderActivity
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment.StopListener
import com.torvatec.chargenow.presentation.views.filter.FilterActivity
import com.torvatec.chargenow.presentation.views.search.search.SearchActivity
import com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivity
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.ToastHelper
import com.torvatec.chargenow.settings.api.LabelSource
import com.torvatec.chargenow.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

class MapActivity : AppCompatActivity() {

    /**
     * Receives user actions and emits MapRouteState values through routes(). It is set by the
     * injector in onCreate, before any other member uses it.
     */
    @Inject lateinit var viewModel: MapViewModel
    /**
     * Holds the route and event subscriptions made in subscribeToRoutes. onPause clears it, so no
     * state arrives while the activity is paused.
     */
    @Inject lateinit var subscriptions: CompositeDisposable
    @Inject lateinit var buildConfigService: EnvironmentProvider
    @Inject lateinit var featureFlagService: FeatureFlagService
    @Inject lateinit var announcementService: FeatureToggles
    @Inject lateinit var telephoneHelper: LabelSource
    /**
     * Token passed to AppCenter.start. setupAppCenter uses it only for BETA environments.
     */
    @Inject lateinit var appCenterApiToken: String

    /**
     * Read from a dimension resource in setupViews. It is used as both the top and the left margin
     * of the relocated my-location button, and stays 0 until readCompassMargin runs.
     */
    private var compassMargin = 0
    /**
     * Last location delivered by a ShowLocation state. It is null until the first update and is
     * saved in onSaveInstanceState. configureGoogleMap turns on the map's location layer only when
     * it is non-null.
     */
    private var currentLocation: Location? = null
    /**
     * Restored from saved state, and set to false in configureGoogleMap when location access is
     * missing. When it is false, onNewIntent handles deep links at once and configureGoogleMap
     * moves the camera to currentLocation.
     */
    private var firstLoad = true
    /**
     * Starts false, so the first updateStatusBar(true) from setupStatusBar is not skipped and
     * animates the status bar to transparent.
     */
    private var statusBarShown = false
    /**
     * Set by handleDeepLink for the QR host. onResume reads it and resets it, so one QR deep link
     * triggers exactly one handleRouteOrigin(DEEP_LINK).
     */
    private var deepLinkPending = false
    /**
     * Shared by both announcement dialogs, so at most one of them is shown per activity instance.
     */
    private var dialogShown = false
    /**
     * Set just before the route overview is drawn, so the camera moves this causes do not re-show
     * the route overview button in onCameraMove. onCameraIdle resets it.
     */
    private var controlsSuppressed = false
    private var googleMap: GoogleMap? = null
    /**
     * Created in the getMapAsync callback. Until then every map action is skipped through safe
     * calls.
     */
    private var mapController: MapRouteLayer? = null
    /**
     * Assigned in setupBottomSheet during onCreate. onResume, onBackPressed and onDestroy all
     * depend on it being set.
     */
    private lateinit var bottomSheetController: MapBottomSheetController
    /**
     * Station waiting to be displayed. selectStation and showStationFromSearch set it, and
     * showPendingStation consumes it and sets it back to null.
     */
    private var pendingStation: PointOfInterest? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Does nothing until showERoute or showERoutePreview replaces it with a closure that redraws
     * the current route in overview mode. The route overview button invokes whatever closure is
     * stored at click time.
     */
    private var routeOverviewAction: () -> Unit = {}

    /**
     * These lambdas are kept as fields and passed to MapRouteLayer.onMarkerClick on every marker
     * tap, so the same instances are reused for every tap.
     */
    private val onStationSelected: (PointOfInterest) -> Unit = { station ->
        viewModel.onStationSelected(station)
    }

    private val onMarkerInfoClicked: (Marker) -> Unit = { marker ->
        mapController?.focusCluster(marker)
    }

    /**
     * Also passes the height of the map fragment's view to focusAmenity; if the fragment or its
     * view is missing, it passes 0.
     */
    private val onAmenityMarkerClicked: (Marker, Amenity) -> Unit = { marker, amenity ->
        viewModel.onAmenitySelected(amenity)
        mapController?.focusAmenity(marker, supportFragmentManager.findFragmentById(R.id.map_fragment)?.view?.height
                ?: 0)
    }

    private val onDismissAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
        setContentView(R.layout.activity_map)

        // Restores firstLoad and currentLocation before initMap, so the map callback sees the
        // restored values.
        restoreState(savedInstanceState)
        setupAppCenter()
        viewModel.onCreate()

        // Starts the privacy note activity on top of this one when announcementService asks for
        // it; the map setup below continues regardless.
        showPrivacyNoteIfNeeded()
        setupInsets()
        setupStatusBar()
        initMap()
        setupViews()
        setupBottomSheet()
        fadeOutLaunchView()
    }

    /**
     * Detaches the map callbacks first, so late camera or click events cannot reach this destroyed
     * activity.
     */
    override fun onDestroy() {
        googleMap?.setOnCameraIdleListener(null)
        googleMap?.setOnMapClickListener(null)
        googleMap?.setOnMarkerClickListener(null)
        googleMap?.setOnCameraMoveListener(null)

        // Removes the map fragment with commitAllowingStateLoss, because by onDestroy the state
        // has usually been saved already and a plain commit would throw.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment)
        if (mapFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(mapFragment)
            transaction.commitAllowingStateLoss()
        }

        bottomSheetController.hide()
        viewModel.clearRoute()

        // ViewModelProvider(this) returns the same BottomSheetViewModel that setupBottomSheet
        // stored the controller in, so this drops that reference.
        ViewModelProvider(this).get(BottomSheetViewModel::class.java).clearController()
        super.onDestroy()
    }

    override fun onPause() {
        viewModel.onPause()
        // clear() disposes the current subscriptions but keeps the container usable, so the next
        // onResume can add new ones.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The subscription is made before viewModel.onResume, so handleRoute is already listening
        // when the view model resumes.
        subscribeToRoutes()
        viewModel.onResume()
        // If no panel is showing, the sheet is hidden so it does not stay open while empty.
        if (bottomSheetController.currentPanelTag() == null) {
            bottomSheetController.hide()
        }
        // handleDeepLink may set deepLinkPending for a QR link. The flag is consumed right here,
        // in the same resume.
        handleDeepLink()
        if (deepLinkPending) {
            deepLinkPending = false
            handleRouteOrigin(QrScannerOrigin.DEEP_LINK)
        }
        openSelectedTripPlannerRoute()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 3 is the request code used in requestLocationPermission.
        if (requestCode == 3) {
            // one granted location permission is enough
            var granted = false
            // ORs all the results together, so one granted permission is enough. For example,
            // [DENIED, GRANTED] gives true, while an empty array, as happens when the request is
            // interrupted, gives false.
            for (result in grantResults) {
                granted = granted or (result == PackageManager.PERMISSION_GRANTED)
            }
            viewModel.onLocationPermissionResult(granted)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys are read back by restoreState.
        outState.putParcelable("currentLocation", currentLocation)
        outState.putBoolean("firstLoad", firstLoad)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        handleActivityResult(requestCode, data)
    }

    /**
     * Each back press closes at most one layer, in this order: amenity details, then the waypoint
     * tooltip, then the bottom sheet.
     */
    override fun onBackPressed() {
        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        if (amenityDetails.visibility == View.VISIBLE) {
            amenityDetails.animateOut()
            viewModel.onAmenityDetailsClosed()
            return
        }

        val waypointOnboardingTooltip = findViewById<WaypointOnboardingTooltip>(R.id.waypoint_onboarding_tooltip)
        if (waypointOnboardingTooltip.visibility == View.VISIBLE) {
            waypointOnboardingTooltip.animateOut()
            return
        }

        // The default back behaviour runs only when handleBackPressed(null) returns true.
        if (bottomSheetController.handleBackPressed(null)) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the new intent's data and extras visible to handleDeepLink and
        // openSelectedTripPlannerRoute.
        setIntent(intent)
        // handleDeepLink sets intent.data to null, so when onResume calls it again after
        // onNewIntent it finds nothing left to do.
        if (!firstLoad) {
            handleDeepLink()
        }
    }

    private fun handleDeepLink() {
        // An intent without data means there is no deep link, so the method returns.
        val appLinkData: Uri = intent.data ?: return

        val host = appLinkData.host
        // The QR host only sets a flag; the scanner flow starts from onResume.
        if (host == getString(R.string.DEEP_LINK_HOST_QR_CODE)) {
            deepLinkPending = true
        } else if (host == getString(R.string.DEEP_LINK_HOST_POOL_DETAILS)) {
            // A pool link without a dcsPoolId query parameter is ignored.
            val poolId = appLinkData.getQueryParameter("dcsPoolId")
            if (poolId != null) {
                viewModel.setDeepLinkPoolId(poolId)
                viewModel.showDeepLinkPool()
            }
        }
        // Clearing the data ensures the link is handled once and is not repeated on later resumes.
        intent.data = null
    }

    private fun openSelectedTripPlannerRoute() {
        val routeItemId = intent?.extras?.getString(EXTRA_OPEN_SELECTED_TRIP_PLANNER_ROUTE_ITEM_ID)
        if (routeItemId != null) {
            // The extra is removed before loading, so a later resume does not load the same route
            // again. createRouteIntent is what sets this extra.
            intent.removeExtra(EXTRA_OPEN_SELECTED_TRIP_PLANNER_ROUTE_ITEM_ID)
            loadTripPlannerRoute(routeItemId)
        }
    }

    private fun setupClickListeners() {
        val mapStyleButton = findViewById<MapStyleControls>(R.id.map_style_controls)
        // Map type and appearance changes go to mapController, and are dropped if the map is not
        // ready yet.
        mapStyleButton.setOnMapTypeChangedListener(object : MapStyleControls.MapTypeChangedListener {
            override fun onMapTypeChanged(mapType: MapStyleControls.MapType) {
                mapController?.setMapType(mapType)
            }
        })
        mapStyleButton.setOnMapAppearanceChangedListener(object : MapStyleControls.MapAppearanceChangedListener {
            override fun onMapAppearanceChanged(mapAppearance: MapStyleControls.MapAppearance) {
                mapController?.setMapAppearance(mapAppearance)
            }
        })

        val mapControls = findViewById<MapControls>(R.id.map_controls)
        mapControls.setOnLocationClickListener(View.OnClickListener {
            viewModel.onMyLocationClicked()
        })
        mapControls.setOnRouteOverviewClickListener(View.OnClickListener {
            // routeOverviewAction is read when the button is clicked, not when the listener is
            // set, so the button always runs the most recently stored route closure.
            routeOverviewAction.invoke()
        })

        findViewById<LinearLayout>(R.id.map_filter).setOnClickListener {
            startActivity(FilterActivity.createIntent(this))
        }

        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        amenityDetails.setCallClickListener { phoneNumber ->
            telephoneHelper.setTitle(this, phoneNumber)
        }
    }

    private fun requestLocationPermission() {
        // Asks for both coarse and fine location. The answer arrives in onRequestPermissionsResult
        // with request code 3.
        ActivityCompat.requestPermissions(this,
                arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"), 3)
    }

    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        // Turns on the map's own location layer; this does nothing while googleMap is still null.
        googleMap?.isMyLocationEnabled = true
    }

    private fun setupMyLocationButton() {
        // Looks up the Google map's built-in location button by its view tag. If the content view
        // or the button is not found, the method returns quietly.
        val contentView = findViewById<View>(android.R.id.content) ?: return
        (contentView.findViewWithTag<View>("GoogleMapMyLocationButton") ?: return).also { buttonView ->
            buttonView.parent?.let { layoutMyLocationButtonParent(it as ViewGroup) }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MapToolbar>(R.id.bottom_toolbar)
        // The toolbar is told whether advanced route planning is enabled, the same flag that
        // decides whether the add-to-route button is used at all.
        toolbar.setAdvancedRoutePlanningSupport(featureFlagService.isAdvancedRoutePlanningEnabled())
        findViewById<MapToolbar>(R.id.bottom_toolbar)
                .setOnMapToolBarClickedListener(object : MapToolbar.MapToolbarListener {
                    override fun onListPoiClick() {
                        // Deselects the current station before showing the list, so the list does
                        // not open over a selected station.
                        viewModel.deselectStation()
                        bottomSheetController.requestFillingStationList()
                    }

                    override fun onMapQrClick() {
                        handleRouteOrigin(QrScannerOrigin.TAB_BAR)
                    }

                    override fun onTripClick() {
                        startActivity(TripPlannerSettingsActivity.createIntent(this@MapActivity))
                    }

                    override fun onSearchClick() {
                        // The chosen item comes back through onActivityResult under
                        // REQUEST_FOR_SEARCH_ITEM_KEY.
                        startActivityForResult(SearchActivity.createIntent(this@MapActivity), REQUEST_FOR_SEARCH_ITEM_KEY)
                    }

                    override fun onMoreClick() {
                        startActivity(SettingsActivity.createIntent(this@MapActivity))
                    }

                    override fun onFavoritesClick() {
                        bottomSheetController.requestFavoriteFragment()
                    }
                })
    }

    /**
     * Sets or clears the given bits and then assigns the attributes back so the window applies the
     * change. For example, flags 0b0101 with bits 0b0100 and on = false become 0b0001.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val window = window
        val layoutParams = window.attributes
        if (on) {
            layoutParams.flags = layoutParams.flags or bits
        } else {
            layoutParams.flags = layoutParams.flags and bits.inv()
        }
        window.attributes = layoutParams
    }

    /**
     * Stations are loaded only after the map is ready, using the map's current visible bounds.
     */
    private fun loadVisibleStations() {
        mapController?.let { controller ->
            viewModel.loadStations(controller.getVisibleBounds())
        }
    }

    private fun layoutMyLocationButtonParent(contentView: ViewGroup) {
        // The work is posted so it runs after a layout pass; layoutMyLocationButton reads the
        // button's measured height.
        contentView.post {
            for (i in 0 until contentView.childCount) {
                val current = contentView.getChildAt(i)
                // only the my location button is kept visible and moved
                when (i) {
                    // The child at index myLocationChildNumber (4) is repositioned; every other
                    // child of the same parent becomes INVISIBLE.
                    myLocationChildNumber -> layoutMyLocationButton(current)
                    else -> current.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun onSearchResult(searchItem: POISearchItem) {
        // A search result that arrives before the map is ready is dropped.
        if (isMapNotReady()) {
            return
        }
        bottomSheetController.requestSearchDetails()
        mapController?.showLocation(searchItem.latLng)
    }

    private fun setMapControlsBottomMargin(bottomMargin: Int) {
        var layoutParams = findViewById<RelativeLayout>(R.id.map_controls_container).layoutParams as RelativeLayout.LayoutParams
        // Replaces only the bottom margin and keeps the right margin; the left and top margins
        // become 0.
        layoutParams.setMargins(0, 0, layoutParams.rightMargin, bottomMargin)
        findViewById<RelativeLayout>(R.id.map_controls_container).layoutParams = layoutParams
    }

    private fun setupStatusBar() {
        // With a translucent status bar the content draws underneath it, and the status_bar_base
        // view colours that area.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        updateStatusBar(true)
    }

    private fun showChargingDismissedMessage() {
        Snackbars.Companion.showSuccessRes(findViewById<ConstraintLayout>(R.id.content), R.string.charging_was_dismissed_to_show_pool)
    }

    private fun animateStatusBarColor(targetColor: Int) {
        // If the background is not a ColorDrawable, the animation starts from 0 (transparent).
        var currentColorValue = 0
        if (findViewById<View>(R.id.status_bar_base).background is ColorDrawable) {
            currentColorValue = (findViewById<View>(R.id.status_bar_base).background as ColorDrawable).color
        }

        val anim = ValueAnimator.ofArgb(currentColorValue, targetColor)
        anim.addUpdateListener { valueAnimator -> findViewById<View>(R.id.status_bar_base).setBackgroundColor(valueAnimator.animatedValue as Int) }
        // The colour change runs over 400 ms.
        anim.duration = 400L
        anim.start()
    }

    private fun resetAddToRouteButton() {
        // The add-to-route button is handled only when advanced route planning is off; this guard
        // appears in every add-to-route helper.
        if (featureFlagService.isAdvancedRoutePlanningEnabled()) {
            return
        }
        findViewById<DCSButtonRouteAdd>(R.id.add_to_route_button).showActiveState()
    }

    private fun showAddToRouteButton(isInERoute: Boolean) {
        if (featureFlagService.isAdvancedRoutePlanningEnabled()) {
            return
        }
        val addToRouteButton = findViewById<DCSButtonRouteAdd>(R.id.add_to_route_button)
        addToRouteButton.showAddState()
        addToRouteButton.setAdded(isInERoute)

        // The tooltip appears once. The flag is turned off before it animates in, and only for
        // stations that are not yet in the route.
        if (announcementService.shouldShowWaypointTooltip() && !isInERoute) {
            announcementService.setShowWaypointTooltip(false)
            findViewById<WaypointOnboardingTooltip>(R.id.waypoint_onboarding_tooltip).animateIn()
        }
    }

    private fun showFilterResetMessage() {
        DialogFactory.Companion.createOkDialog(this@MapActivity, R.string.filter_was_reset_to_show_pool).show()
    }

    private fun handleActivityResult(requestCode: Int, data: Intent) {
        if (requestCode == REQUEST_FOR_SEARCH_ITEM_KEY) {
            // The search result can carry a POI item, a route id, or both; each is checked
            // independently.
            val item: POISearchItem? = data.getParcelableExtra(SELECTED_SEARCH_POI_KEY)
            if (item != null) {
                viewModel.onSearchItemSelected()
                onSearchResult(item)
            }

            val ePointRouteId = data.getStringExtra(SELECTED_EROUTE_KEY)
            if (ePointRouteId != null) {
                // With advanced route planning the route opens in the trip planner settings
                // screen; otherwise it is loaded on this map.
                if (featureFlagService.isAdvancedRoutePlanningEnabled()) {
                    startActivity(TripPlannerSettingsActivity.createIntentForRoute(this@MapActivity, ePointRouteId))
                } else {
                    loadTripPlannerRoute(ePointRouteId)
                }
            }
        }
    }

    private fun showMapStyleControls(show: Boolean) {
        findViewById<MapStyleControls>(R.id.map_style_controls).setExpandFabVisible(show)
    }

    private fun onCameraIdle() {
        // Each time the camera settles, stations are reloaded for the new bounds, and the
        // suppression set for the route overview is cleared.
        loadVisibleStations()
        controlsSuppressed = false
    }

    private fun showBrowserUnavailableMessage() {
        DialogFactory.Companion.createOkDialog(this, R.string.authentication_supported_browser_not_available).show()
    }

    private fun onCameraMove() {
        // While a route is active, any camera move not caused by the route overview makes the
        // route overview button visible.
        if (!viewModel.isRouteActive() || controlsSuppressed) {
            return
        }
        findViewById<MapControls>(R.id.map_controls).setRouteOverviewVisible(true)
    }

    private fun showPrivacyNoteIfNeeded() {
        if (!announcementService.shouldShowPrivacyScreen()) {
            return
        }
        startActivity(PrivacyNoteActivity.createIntent(this))
    }

    private fun onCameraMoveStarted(reason: Int) {
        // Only user gestures close the amenity details; programmatic camera animations leave them
        // open.
        if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            return
        }

        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        if (amenityDetails.visibility == View.VISIBLE) {
            amenityDetails.animateOut()
            viewModel.onAmenityDetailsClosed()
        }
    }

    private fun showPendingStation(shortCameraAnimation: Boolean) {
        val station = pendingStation
        // With no pending station, the map style controls are restored and nothing else changes.
        if (station == null) {
            showMapStyleControls(true)
            return
        }

        mapController?.selectStation(station)
        showMapStyleControls(false)

        val isPool = station is PointOfInterest.Pool
        val paddingBottom: Int
        // The station type chooses both the panel tag and the bottom padding. A Pool gets
        // poolDetailsFragment with computePoolOffset; any other type gets
        // gasStationDetailsFragment with computeStationOffset.
        val panelId = when (station) {
            is PointOfInterest.Pool -> {
                paddingBottom = bottomSheetController.computePoolOffset(viewModel.isRouteActive(), viewModel.isTripPlannerActive())
                "poolDetailsFragment"
            }
            else -> {
                paddingBottom = bottomSheetController.computeStationOffset(viewModel.isRouteActive(), viewModel.isTripPlannerActive())
                "gasStationDetailsFragment"
            }
        }

        // If a different panel is open, the target tag is queued and the current panel is hidden.
        // The sheet is also made draggable and hideable again, and the add-to-route button is
        // hidden.
        if (bottomSheetController.currentPanelTag() != panelId) {
            bottomSheetController.setPendingFragmentTag(panelId)
            bottomSheetController.hide()
            bottomSheetController.sheetBehavior.isDraggable = true
            bottomSheetController.sheetBehavior.isHideable = true

            hideAddToRouteButton()
        }

        // The add-to-route button is shown only while a route is active.
        if (viewModel.isRouteActive()) {
            showAddToRouteButton(station.visible)
        } else {
            hideAddToRouteButton()
        }

        // A details panel is requested only if that panel is not already open. A type that is
        // neither Pool nor GasStation gets the gasStationDetailsFragment tag but no request.
        if (bottomSheetController.currentPanelTag() != panelId) {
            if (isPool) {
                bottomSheetController.requestPoolDetails(viewModel.isRouteActive(), viewModel.isTripPlannerActive())
            } else if (station is PointOfInterest.GasStation) {
                bottomSheetController.requestGasStationDetails(viewModel.isRouteActive(), viewModel.isTripPlannerActive())
            }
        }

        // The camera is not moved onto the station while the trip planner is active.
        if (!viewModel.isTripPlannerActive()) {
            mapController?.focusStation(station, paddingBottom, featureFlagService.isStationZoomEnabled(), shortCameraAnimation)
        }
        // Clearing the field makes each pending station display only once.
        pendingStation = null
    }

    private fun onMapClick() {
        // The eRoute and search details panels stay open when the map is clicked; any other panel
        // is hidden.
        val isBottomSheetVisible = bottomSheetController.currentPanelTag() == "eRouteFragment" || bottomSheetController.currentPanelTag() == "searchDetailsFragment"
        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        val amenityDetailsVisible = amenityDetails.visibility == View.VISIBLE

        if (!isBottomSheetVisible && !amenityDetailsVisible) {
            bottomSheetController.hide()
            closeBottomSheetsIfNeeded(stayInBackground = false)
        }

        if (amenityDetailsVisible) {
            amenityDetails.animateOut()
            viewModel.onAmenityDetailsClosed()
        }
    }

    private fun updateStatusBar(show: Boolean) {
        // Returns early when the state is unchanged, so repeated calls do not restart the colour
        // animation.
        if (statusBarShown == show) {
            return
        }
        statusBarShown = show
        // Shown means transparent, and hidden means the primary colour. onVisibilityChanged passes
        // !visible, so an open bottom sheet turns the bar primary.
        animateStatusBarColor(if (show) Color.TRANSPARENT else ResourceHelper.getColor(R.color.primary))
    }

    private fun onMapLongClick() {
        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        if (amenityDetails.visibility == View.VISIBLE) {
            amenityDetails.animateOut()
            viewModel.onAmenityDetailsClosed()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Each key is read only if it is present, so an absent key leaves the field's default
            // in place.
            if (savedInstanceState.keySet().contains("currentLocation")) {
                currentLocation = savedInstanceState.getParcelable("currentLocation")
            }
            if (savedInstanceState.keySet().contains("firstLoad")) {
                firstLoad = savedInstanceState.getBoolean("firstLoad", false)
            }
        }
    }

    private fun handleMarkerClick(mapMarker: Marker): Boolean {
        // Returns false while the map is not ready; Google Maps then applies its default marker
        // handling.
        return mapController?.onMarkerClick(mapMarker, onStationSelected, onMarkerInfoClicked, onAmenityMarkerClicked, onDismissAction)
                ?: false
    }

    private fun handleRoute(route: MapRouteState) {
        // The when is used as an expression, because its result is passed to let, so the compiler
        // requires every case to be covered.
        when (route) {
            is MapRouteState.ShowStations -> showStations(route.stations)
            is MapRouteState.SelectStation -> selectStation(route.station)
            is MapRouteState.ShowStationsFromSearch -> showStationFromSearch(route.station)
            is MapRouteState.ShowClusters -> showClusters(route.clusters)
            is MapRouteState.ShowDrivingRoute -> showDrivingRoute(route.route)
            is MapRouteState.ShowWalkingRoute -> showWalkingRoute(route.route, route.station)
            is MapRouteState.ShowRouteError -> handleRouteError(route.error)
            is MapRouteState.ShowAddToRoute -> showERoutePreview(route.eRoute, route.showAddToRouteButton, route.isInERoute)
            is MapRouteState.ShowRoute -> showERoute(route.eRoute, route.showWaypointOnboarding)
            is MapRouteState.MoveCamera -> moveCamera(route.cameraTarget)
            is MapRouteState.ShowQr -> openQrReader()
            is MapRouteState.ShowDongle -> showWarningDialog()
            is MapRouteState.ShowMaxWaypointsWarning -> showRoutingMaxWaypointsError()
            is MapRouteState.LoadingIndicator -> showLoadingIndicator(route.option)
            is MapRouteState.FilterApplied -> applyFilterState(route.isFilterOn, route.wasReset)
            is MapRouteState.ShowLocation -> onLocationUpdate(route.location)
            is MapRouteState.ShowAmenityDetails -> showAmenityDetails(route.amenity, route.station)
            is MapRouteState.UpdateAmenities -> updateAmenityMarkers(route.amenities)
            is MapRouteState.DismissRoute -> dismissRouteOverlays()
            is MapRouteState.ShowDonglePoolSnackbar -> showChargingDismissedMessage()
            is MapRouteState.ShowBrowserUnavailableDialog -> showBrowserUnavailableMessage()
            is MapRouteState.RequestLocationPermission -> requestLocationPermission()
            is MapRouteState.RequestLocationEnabling -> LocationSettingsHelper.INSTANCE.showGpsDisabledDialog(this)
            is MapRouteState.ShowSetupVehicleAnnouncement -> showSetupVehicleAnnouncement()
            is MapRouteState.ShowDongleConnectAnnouncement -> showDongleConnectAnnouncement()
        }.let { IdentityUtils.identity(it) }
    }

    private fun hideAddToRouteButton() {
        if (featureFlagService.isAdvancedRoutePlanningEnabled()) {
            return
        }
        findViewById<DCSButtonRouteAdd>(R.id.add_to_route_button).visibility = View.GONE
    }

    private fun fadeOutLaunchView() {
        val launchView = findViewById<View>(R.id.launch_view)
        // Fades the launch view out over 900 ms and sets it to GONE when the animation ends; if
        // the view is already hidden, nothing happens.
        if (launchView.visibility == View.VISIBLE) {
            val anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out)
            anim.duration = 900
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<View>(R.id.launch_view).visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            findViewById<View>(R.id.launch_view).startAnimation(anim)
        }
    }

    private fun setupAddToRouteButton() {
        if (featureFlagService.isAdvancedRoutePlanningEnabled()) {
            return
        }
        findViewById<DCSButtonRouteAdd>(R.id.add_to_route_button).setOnClickListener { handleAddToRouteClick() }
        hideAddToRouteButton()
    }

    private fun setupAppCenter() {
        // Only the BETA environment starts AppCenter, with verbose logging and the Distribute and
        // Crashes modules; every other environment does nothing here.
        when (buildConfigService.getEnvironment()) {
            BuildType.BETA -> {
                AppCenter.setLogLevel(Log.VERBOSE)
                Distribute.setEnabledForDebuggableBuild(true)
                AppCenter.start(application, appCenterApiToken, Distribute::class.java, Crashes::class.java)
            }
            else -> {
            }
        }
    }

    private fun setupBottomSheet() {
        val panelContent = findViewById<LinearLayout>(R.id.panel_content)
        bottomSheetController = MapBottomSheetController(panelContent, supportFragmentManager, viewModel, featureFlagService)
        bottomSheetController.apply {
            // When the sheet hides, the eRoute or search details state is closed, unless
            // stayInBackground is true.
            setOnHideAction { stayInBackground -> closeBottomSheetsIfNeeded(stayInBackground) }

            setListener(object : PanelController.PanelListener {
                override fun onPanelHeightChanged(bottomPadding: Int) {
                    // Every height change becomes map bottom padding. Only the panel tags listed
                    // below also move the map controls container, so other tags such as
                    // gasStationDetailsFragment leave its margin unchanged.
                    mapController?.setMapPaddingBottom(bottomPadding)
                    when (bottomSheetController.currentPanelTag()) {
                        "fillingStationListFragment", "eRouteFragment", "favoriteFragment", "searchDetailsFragment", "poolDetailsFragment" -> setMapControlsBottomMargin(bottomPadding)
                    }
                }

                override fun onNavigate(lastPanelId: String?, currentPanelId: String?) {
                    // Navigating to any panel that is not a details panel closes the amenity
                    // details as well.
                    if (!bottomSheetController.isDetailsFragment(currentPanelId)) {
                        viewModel.onAmenityDetailsClosed()
                        findViewById<AmenityDetailsView>(R.id.amenity_details_main).animateOut()
                    }
                }

                override fun onVisibilityChanged(visible: Boolean) {
                    updateStatusBar(!visible)
                }
            })

            setERouteListener(object : StopListener {
                override fun onStopSelected(stop: Waypoint) {
                    // Selecting a stop half-expands the sheet and centres the map on that stop.
                    bottomSheetController.halfExpand()
                    mapController?.moveToCoordinates(stop.latLng)
                }
            })
        }

        // The controller is shared through a BottomSheetViewModel scoped to this activity;
        // onDestroy clears it.
        ViewModelProvider(this).get(BottomSheetViewModel::class.java).apply {
            setController(bottomSheetController)
        }
    }

    private fun initMap() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        // The callback runs once the map is ready. Only after that are googleMap, mapController
        // and the map listeners set.
        mapFragment.getMapAsync {
            try {
                // loadRawResourceStyle throws NotFoundException when the style resource is
                // missing; that case is caught here.
                it.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.maps_styling))
            } catch (e: Resources.NotFoundException) {
                // the default map style stays in use
            }

            googleMap = it
            mapController = MapRouteLayer(it).apply {
                // The status bar height known at this point becomes the map's top padding;
                // setupInsets updates it again when the insets arrive.
                setTopPadding(findViewById<View>(R.id.status_bar_base).height)
            }

            configureGoogleMap()
        }
    }

    private fun configureGoogleMap() {
        googleMap?.setOnMarkerClickListener { mapMarker ->
            handleMarkerClick(mapMarker)
        }

        googleMap?.setOnMapClickListener {
            onMapClick()
        }

        googleMap?.setOnMapLongClickListener {
            onMapLongClick()
        }

        googleMap?.setOnCameraIdleListener {
            onCameraIdle()
        }

        googleMap?.setOnCameraMoveListener {
            onCameraMove()
        }

        googleMap?.setOnCameraMoveStartedListener { i ->
            onCameraMoveStarted(i)
        }

        // The map's built-in location button and map toolbar are turned off.
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false

        // Without location access, firstLoad becomes false, so a saved location below can still
        // move the camera.
        if (!LocationSettingsHelper.INSTANCE.hasLocationAccess(this)) {
            firstLoad = false
        }

        mapController?.restoreMapPadding()

        // For example, after a configuration change with firstLoad restored as false and a saved
        // location, the camera moves straight to that location.
        if (!firstLoad && currentLocation != null) {
            mapController?.moveToLocation(currentLocation!!)
        }
        // The location layer is turned on only once a location has been received or restored;
        // otherwise onLocationUpdate turns it on later.
        if (currentLocation != null) {
            enableMyLocation()
        }

        setupMyLocationButton()
    }

    private fun setupInsets() {
        // The top system inset sets the height of status_bar_base and the map's top padding. The
        // insets are then passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ConstraintLayout>(R.id.content)) { view, windowInsets ->
            windowInsets?.systemWindowInsetTop?.let { statusBarHeight ->
                val hiddenStatusBar = findViewById<View>(R.id.status_bar_base)
                val statusBarLayoutParams = hiddenStatusBar.layoutParams as ConstraintLayout.LayoutParams
                statusBarLayoutParams.height = statusBarHeight
                findViewById<View>(R.id.status_bar_base).layoutParams = statusBarLayoutParams
                mapController?.setTopPadding(statusBarHeight)
            }
            ViewCompat.onApplyWindowInsets(view, windowInsets)
            windowInsets
        }
    }

    private fun readCompassMargin() {
        compassMargin = resources.getDimension(R.dimen.map_controls_compass_margin).toInt()
    }

    private fun setupViews() {
        readCompassMargin()
        setupAddToRouteButton()
        setupToolbar()
        setupClickListeners()
    }

    private fun isMapNotReady() = googleMap == null || mapController == null

    private fun handleAddToRouteClick() {
        findViewById<WaypointOnboardingTooltip>(R.id.waypoint_onboarding_tooltip).animateOut()
        // The click toggles the station: remove if it is already added, otherwise add. The button
        // is reset to its active state in both branches.
        if (findViewById<DCSButtonRouteAdd>(R.id.add_to_route_button).isAdded()) {
            resetAddToRouteButton()
            viewModel.removeFromRoute()
        } else {
            resetAddToRouteButton()
            viewModel.addToRoute()
        }
    }

    private fun showStationFromSearch(staton: PointOfInterest) {
        pendingStation = staton
        showPendingStation(true)
    }

    private fun showClusters(clusters: List<Cluster>) {
        mapController?.setClusters(clusters)
    }

    private fun showDrivingRoute(drivingRoute: RouteInfo) {
        // A driving route is not drawn while a route is active.
        if (viewModel.isRouteActive()) {
            return
        }

        // A route that is not valid produces a toast instead of a drawing.
        if (drivingRoute.hasValidRoute()) {
            mapController?.drawDrivingRoute(drivingRoute.routePoints, viewModel.isTripPlannerActive())
        } else {
            (ToastHelper.Companion).showRes(this@MapActivity, R.string.route_error_no_route, 1)
        }
    }

    private fun loadTripPlannerRoute(routeItemId: String) {
        viewModel.loadRoute(routeItemId)
    }

    private fun showStations(stations: List<PointOfInterest>) {
        mapController?.setStations(stations)
    }

    private fun applyFilterState(isFilterOn: Boolean, wasReset: Boolean) {
        updateFilterIcon(isFilterOn)
        // After a filter reset, stations are reloaded for the visible bounds with the second
        // argument true, and a dialog explains the reset.
        if (wasReset) {
            mapController?.let {
                viewModel.loadStations(it.getVisibleBounds(), true)
            }
            showFilterResetMessage()
        }
    }

    private fun showLoadingIndicator(option: CustomLoadingIndicator.LoadingOption) {
        findViewById<CustomLoadingIndicator>(R.id.loading_indicator).handleOption(option)
    }

    private fun onLocationUpdate(location: Location) {
        // Only the first non-null location turns on the location layer; later updates just replace
        // currentLocation.
        val firstShowAfterAppLaunch = currentLocation == null
        currentLocation = location
        val message = "onLocationUpdate: ${location.latitude}, ${location.longitude}"
        if (firstShowAfterAppLaunch) {
            enableMyLocation()
        }
    }

    private fun showRoutingMaxWaypointsError() {
        // The button is shown as not added before the dialog explains that the waypoint limit was
        // reached.
        showAddToRouteButton(false)
        DialogFactory.Companion.createOkDialog(this@MapActivity, R.string.routing_maximum_waypoints_reached).show()
    }

    private fun openQrReader() {
        startActivity(QRReaderActivity.createIntent(this))
    }

    private fun closeBottomSheetsIfNeeded(stayInBackground: Boolean) {
        // Only the panel that is currently open is closed, and only when the sheet is not meant to
        // stay in the background.
        if (bottomSheetController.currentPanelTag() == "eRouteFragment" && !stayInBackground) {
            closeERoute()
        }
        if (bottomSheetController.currentPanelTag() == "searchDetailsFragment" && !stayInBackground) {
            closeSearchDetails()
        }
    }

    private fun closeERoute() {
        // Resets the sheet's route state, hides the route overview button, clears the view model's
        // route and resets the map drawing.
        bottomSheetController.resetERoute()
        findViewById<MapControls>(R.id.map_controls).setRouteOverviewVisible(false)
        viewModel.clearRoute()
        mapController?.resetMap()
    }

    private fun closeSearchDetails() {
        bottomSheetController.clearSearchAction()
        viewModel.onSearchDetailsClosed()
        mapController?.resetMap()
        mapController?.clearSelectedStation()
    }

    private fun updateFilterIcon(isFilterOn: Boolean) {
        findViewById<ImageView>(R.id.map_filter_icon).setImageDrawable(
                if (isFilterOn) {
                    ResourceHelper.getDrawable(R.drawable.ic_map_filter_active_badge)
                } else {
                    ResourceHelper.getDrawable(R.drawable.ic_map_filter)
                })
    }

    private fun handleRouteOrigin(origin: QrScannerOrigin) {
        viewModel.onQrCodeClicked(origin)
    }

    private fun showAmenityDetails(amenity: Amenity, station: PointOfInterest?) {
        val amenityDetails = findViewById<AmenityDetailsView>(R.id.amenity_details_main)
        amenityDetails.animateIn()
        amenityDetails.setupAmenity(amenity, station)
    }

    private fun updateAmenityMarkers(amenityList: List<Amenity>) {
        mapController?.showAmenities(amenityList)
    }

    private fun showDongleConnectAnnouncement() {
        // Waits 1500 ms on the main looper before showing the dialog.
        Handler(Looper.getMainLooper()).postDelayed({
            val transaction = supportFragmentManager.beginTransaction()

            val dialog = FeatureAnnouncementDialog.newInstance(FeatureAnnouncementDialog.FeatureType.DONGLE_CONNECT)
            // Skips the dialog when state is already saved, since showing a fragment then would
            // throw, or when an announcement has already been shown.
            if (!supportFragmentManager.isStateSaved && !dialogShown) {
                dialog.show(transaction, "connectDongleAnnouncementDialog")
                viewModel.onAnnouncementShown()
                dialogShown = true
            }
        }, 1500L)
    }

    private fun moveCamera(cameraTarget: CameraTarget) {
        val controller = mapController
        // Ignores the request while the map is not ready or while a camera animation is running.
        when {
            controller == null -> return
            controller.cameraAnimating -> return
            else -> controller.animateCameraToCoordinates(cameraTarget.target, cameraTarget.zoom)
        }
    }

    private fun showERoute(f: ERoute, showWaypointOnboarding: Boolean) {
        bottomSheetController.requestERouteFragment()

        // Stores the overview redraw for the route overview button and runs it once at once, so
        // the route appears in overview mode as soon as it arrives.
        routeOverviewAction = {
            mapController?.let {
                // Suppresses the route overview button until the camera caused by this redraw
                // settles.
                controlsSuppressed = true
                it.drawRoute(f, bottomSheetController.getERouteSelection(), true)
            }
        }
        routeOverviewAction.invoke()

        showWaypointOnboarding(showWaypointOnboarding)
    }

    private fun subscribeToRoutes() {
        // events() is subscribed with no handlers. Both disposables go into subscriptions, so
        // onPause disposes them.
        val routeDisposable = viewModel.routes().subscribe({ route -> handleRoute(route) }, { })
        subscriptions.addAll(routeDisposable, viewModel.events().subscribe())
    }

    private fun showERoutePreview(f: ERoute, showAddToRouteButton: Boolean, isInERoute: Boolean) {
        // The preview is drawn with false for the overview argument; the overview variant is only
        // stored for the button.
        mapController?.drawRoute(f, bottomSheetController.getERouteSelection(), false)

        routeOverviewAction = {
            mapController?.let {
                controlsSuppressed = true
                it.drawRoute(f, bottomSheetController.getERouteSelection(), true)
            }
        }

        if (showAddToRouteButton) {
            showAddToRouteButton(isInERoute)
        } else {
            hideAddToRouteButton()
        }
    }

    private fun layoutMyLocationButton(mapControlView: View) {
        // The button is made square at its current height, so a height of 120 becomes 120 by 120.
        // It is pinned top-left, and addRule with 0 removes the right and bottom alignment.
        val buttonSize = mapControlView.height
        val lp = RelativeLayout.LayoutParams(buttonSize, buttonSize)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)

        lp.topMargin = compassMargin
        lp.leftMargin = compassMargin
        mapControlView.layoutParams = lp
    }

    private fun handleRouteError(error: Throwable) {
        // A route error only resets the map drawing.
        mapController?.resetMap()
    }

    private fun showWarningDialog() {
        // Confirming the dialog passes this activity to the view model.
        DialogFactory.Companion.createLoginPromptDialog(this, featureFlagService.isLoginPromptEnabled()) {
            viewModel.onWarningDialogConfirmed(this)
        }.show()
    }

    private fun showSetupVehicleAnnouncement() {
        // Same pattern as showDongleConnectAnnouncement: a 1500 ms delay and the shared
        // dialogShown guard.
        Handler(Looper.getMainLooper()).postDelayed({
            val transaction = supportFragmentManager.beginTransaction()

            val dialog = FeatureAnnouncementDialog.newInstance(FeatureAnnouncementDialog.FeatureType.SETUP_VEHICLE)
            if (!supportFragmentManager.isStateSaved && !dialogShown) {
                dialog.show(transaction, "setupVehicleAnnouncementDialog")
                viewModel.onAnnouncementShown()
                dialogShown = true
            }
        }, 1500L)
    }

    private fun showWaypointOnboarding(show: Boolean) {
        if (!show) return

        // Shows the dialog after 750 ms, unless state has been saved by then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!supportFragmentManager.isStateSaved) {
                val transaction = supportFragmentManager.beginTransaction()
                WaypointOnboardingDialog().show(transaction, "waypointOnboardingDialog")
            }
        }, 750L)
    }

    private fun dismissRouteOverlays() {
        // The map is cleared only when no route is active. The selected station stays selected
        // while the trip planner is active.
        if (!viewModel.isRouteActive()) {
            if (!viewModel.isTripPlannerActive()) {
                mapController?.clearSelectedStation()
            }
            mapController?.resetMap()
            mapController?.resetMap()
        }

        // Runs whether or not a route is active.
        hideAddToRouteButton()
        showMapStyleControls(true)
    }

    private fun selectStation(station: PointOfInterest) {
        pendingStation = station
        showPendingStation(false)
    }

    private fun showWalkingRoute(walkingRoute: RouteInfo, station: PointOfInterest) {
        if (viewModel.isRouteActive()) return
        if (walkingRoute.hasValidRoute()) {
            mapController?.drawWalkingRoute(walkingRoute.routePoints, true)
            // Both offsets are computed with false and true for the route and trip planner
            // arguments.
            val paddingBottom = when (station) {
                is PointOfInterest.Pool -> {
                    bottomSheetController.computePoolOffset(false, true)
                }
                else -> {
                    bottomSheetController.computeStationOffset(false, true)
                }
            }

            // The camera fits the walking route, leaving room at the bottom for the details panel.
            mapController?.focusRoute(walkingRoute.routePoints, paddingBottom)
        } else {
            (ToastHelper.Companion).showRes(this@MapActivity, R.string.route_error_no_route, 1)
        }
    }

    companion object {
        /**
         * Request code 0 marks search results in onActivityResult.
         */
        const val REQUEST_FOR_SEARCH_ITEM_KEY = 0
        const val SELECTED_SEARCH_POI_KEY = "selectedSearchPoiKey"
        const val SELECTED_EROUTE_KEY = "selectedERouteKey"

        private const val EXTRA_OPEN_SELECTED_TRIP_PLANNER_ROUTE_ITEM_ID = "selectedTripPlannerRouteId"
        private const val myLocationChildNumber = 4

        fun createIntent(context: Context) = Intent(context, MapActivity::class.java)

        fun createRouteIntent(context: Context, routeId: String): Intent = Intent(context, MapActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance through onNewIntent. There
            // setIntent makes the new route extra visible to openSelectedTripPlannerRoute on the
            // next resume.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_OPEN_SELECTED_TRIP_PLANNER_ROUTE_ITEM_ID, routeId)
        }

        /**
         * With clearTop false, the intent carries no flags.
         */
        fun createIntentWithFlags(context: Context, clearTop: Boolean) = Intent(context, MapActivity::class.java).apply {
            if (clearTop) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }
}
