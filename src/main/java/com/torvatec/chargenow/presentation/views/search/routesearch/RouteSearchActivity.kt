/*
 * Lets the user choose a start and a destination, asks the injected view model for route plans,
 * and shows them as tabs with polylines on a map. Field taps open POISearchActivity with request
 * code 0 for start or 1 for destination, and results come back through onActivityResult into the
 * view model. The view model answers with RouteSearchEvent values that dispatchState turns into
 * view updates, and the subscription to those events lives only from onResume to onPause. The map
 * loads asynchronously, so mapUtils stays unset until onMapReady, and a plan that arrives before
 * then waits in pendingRoutes.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.navigation.RoutePlan
import com.torvatec.chargenow.navigation.RoutePreference
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator
import com.torvatec.chargenow.presentation.customviews.input.DCSRoutePlannerInputField
import com.torvatec.chargenow.presentation.views.map.map.MapActivity
import com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity
import com.torvatec.chargenow.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.tabs.TabLayout

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search_route.*
import kotlinx.android.synthetic.main.e_route_tab.view.*

class RouteSearchActivity : AppCompatActivity() {

    companion object {
        /**
         * The item is stored under "searchLocation" and is not applied here;
         * handleSearchLocationExtra sets it as destination once the view model reports whether the
         * current location is available.
         */
        fun createIntent(context: Context, searchItem: POISearchItem): Intent {
            return Intent(context, RouteSearchActivity::class.java).apply {
                putExtra("searchLocation", searchItem)
            }
        }
    }
    // Records which input field shows the device location, so swapLocations can move the CURRENT
    // icon and still give the other field its role icon; NONE means neither field does.
    private enum class InputState {
        START_CURRENT,
        DESTINATION_CURRENT,
        NONE
    }

    @Inject lateinit var viewModel: RouteSearchContract
    @Inject lateinit var subscriptions: CompositeDisposable

    private lateinit var mapUtils: RouteSearchMap
    // Latest plan received while the map was not ready; onMapReady clears it and shows it.
    private var pendingRoutes: RoutePlan? = null
    private var inputState = InputState.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModel and subscriptions are set before any
        // lifecycle callback can use them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_search_route)
        initMap()
        initTabs()
        bindListeners()
        // The MapView needs each activity lifecycle callback forwarded to it, which the overrides
        // below do in matching order.
        e_route_map.onCreate(savedInstanceState)
        loading_indicator.handleOption(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL)
    }

    /*
      Activity lifecycle
     */
    override fun onDestroy() {
        e_route_map.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        e_route_map.onLowMemory()
    }

    override fun onPause() {
        // clear() disposes the current subscriptions but keeps the composite usable, so onResume
        // can add a new one.
        subscriptions.clear()
        e_route_map.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The subscription exists before onStart is called on the view model, so anything it emits
        // from then on reaches dispatchState.
        subscribeToState()
        viewModel.onStart()
        e_route_map.onResume()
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

    // Back goes through closeActivity so the slide-out animation is applied.
    override fun onBackPressed() {
        closeActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handlePoiResult(requestCode, resultCode, data)
    }

    /*
     * Search location handling
     */

    private fun handleSearchLocationExtra() {
        // Runs on every CurrentLocationAvailable event and the extra is never removed, so the
        // destination is applied again each time that event arrives.
        if (intent.hasExtra("searchLocation")) {
            val poiItem = intent.extras?.getParcelable<POISearchItem>("searchLocation")
            poiItem?.let {
                setDestination(it)
            }
        }
    }

    /*
     * Layout handling
     */

    private fun swapLocations() {
        // Example: the start shows the current location (CURRENT icon) and the destination a POI.
        // swapIcons gives start DESTINATION and destination CURRENT, start is then set to START,
        // and the state becomes DESTINATION_CURRENT.
        viewModel.clearRoute()
        swapTexts()
        when (inputState) {
            InputState.START_CURRENT -> {
                swapIcons()
                input_field_start.icon = DCSRoutePlannerInputField.InputFieldIconType.START
                inputState = InputState.DESTINATION_CURRENT
            }
            InputState.DESTINATION_CURRENT -> {
                swapIcons()
                input_field_destination.icon = DCSRoutePlannerInputField.InputFieldIconType.DESTINATION
                inputState = InputState.START_CURRENT
            }
            // With neither field on the current location, only the texts change places and the
            // icons stay put.
            InputState.NONE -> {
                // no handling
            }
        }
    }

    // Handles both ErrorOccurred and EmptyEvent. It stops the loading display, drops any waiting
    // plan, clears the map if it exists, and hides the tabs and the bottom panel.
    private fun showRouteError() {
        loading_indicator.handleOption(CustomLoadingIndicator.LoadingOption.TERMINATE_ALL)
        pendingRoutes = null
        if (::mapUtils.isInitialized) mapUtils.resetMap()
        route_tab_layout.removeAllTabs()
        route_tab_layout.visibility = View.GONE
        bottom_container.visibility = View.GONE
        Toast.makeText(this, getString(R.string.route_error_no_route), Toast.LENGTH_LONG).show()
    }

    private fun showRoutes(routeDirections: RoutePlan) {
        // Map not ready yet: only the newest plan is kept, so a later call replaces an earlier
        // one.
        if (!::mapUtils.isInitialized) {
            pendingRoutes = routeDirections
            return
        }
        route_tab_layout.removeAllTabs()
        mapUtils.resetMap()

        mapUtils.showLocationMarker(routeDirections.start)
        mapUtils.showSelectedMarker(routeDirections.destination)

        // Auto-fit is turned on only when the tab strip was not visible before this call, which
        // covers the first display, the single-route layout and the state after an error.
        if (route_tab_layout.visibility != View.VISIBLE) {
            mapUtils.setAutoFit(true)
        }

        val routes = routeDirections.routes

        // Tabs are added in the fixed order FASTEST, SHORTEST, SHORTFAST, ALTERNATIVE, and missing
        // preferences are skipped. TabLayout selects the first tab added to an empty strip, so
        // onTabSelected runs and highlights that route on the map.
        routes.getRoute(RoutePreference.FASTEST)?.let {
            addRouteTab(getString(R.string.route_fast), RoutePreference.FASTEST, it)
        }
        routes.getRoute(RoutePreference.SHORTEST)?.let {
            addRouteTab(getString(R.string.route_short), RoutePreference.SHORTEST, it)
        }
        routes.getRoute(RoutePreference.SHORTFAST)?.let {
            addRouteTab(getString(R.string.route_fast_and_short), RoutePreference.SHORTFAST, it)
        }
        routes.getRoute(RoutePreference.ALTERNATIVE)?.let {
            addRouteTab(getString(R.string.route_alternative), RoutePreference.ALTERNATIVE, it)
        }

        // Any count other than one, zero included, uses the tab strip.
        if (routes.size != 1) {
            single_route_layout.visibility = View.GONE
            route_tab_layout.visibility = View.VISIBLE
        } else {
            (routes.entries as Set<Map.Entry<RoutePreference, ERoute>>).firstOrNull()?.also {
                route_tab_layout.visibility = View.GONE
                single_route_layout.visibility = View.VISIBLE
                single_route_duration.text = toNarrowText(it.value.getTotalDuration())
                single_route_distance.text = toShortText(it.value.getTotalDistance())
            }
        }

        bottom_container.visibility = View.VISIBLE
    }

    private fun swapIcons() {
        val start = input_field_start.icon
        input_field_start.icon = input_field_destination.icon
        input_field_destination.icon = start
    }

    private fun swapTexts() {
        val start = input_field_start.text
        input_field_start.text = input_field_destination.text
        input_field_destination.text = start
    }

    // When the location is unavailable, the start field is blanked and inputState keeps its value.
    private fun onCurrentLocationResult(isCurrentLocationAvailable: Boolean) {
        if (isCurrentLocationAvailable) {
            input_field_start.useCurrentLocation()
            inputState = InputState.START_CURRENT
        } else {
            input_field_start.text = ""
        }
    }

    private fun addRouteTab(title: String, option: RoutePreference, eRoute: ERoute) {
        // Inflated without a parent because TabLayout attaches it as the tab's custom view.
        val tabView = LayoutInflater.from(this).inflate(R.layout.e_route_tab, null)
        tabView.txt_header.text = title
        tabView.txt_duration.text = toNarrowText(eRoute.getTotalDuration())
        tabView.txt_distance.text = toShortText(eRoute.getTotalDistance())
        val tab = route_tab_layout.newTab().setCustomView(tabView)
        // The preference in the tag is how the tab listeners and select_route_button map a tab
        // back to its route.
        tab.tag = option
        route_tab_layout.addTab(tab)

        // Needs mapUtils to be set; showRoutes checks that before it calls here.
        mapUtils.addRoute(option, eRoute.routePoints)
    }

    private fun subscribeToState() {
        // Errors go to IgnoreErrorConsumer, and an error still ends the stream, so no more events
        // arrive until the next onResume subscribes again.
        subscriptions.addAll(
            viewModel.events.subscribe(Consumer<RouteSearchEvent> {
                dispatchState(it)
            }, IgnoreErrorConsumer)
        )
    }

    private fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    private fun openMap(routeId:String) {
        // This activity finishes right after, so no result from MapActivity is handled here.
        startActivityIfNeeded(
            MapActivity.createRouteIntent(this, routeId),
            0
        )
        closeActivity()
    }

    private fun handlePoiResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Either extra may be present. Request codes 0 and 1 match the ones started in
        // bindListeners.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val item = data.getParcelableExtra<POISearchItem>("selectedPoiItemKey")
            val currentLocationItem = data.getParcelableExtra<CurrentLocationSearchItem>("selectedCurrentLocationItemKey")
            when(requestCode) {
                // start location search
                0 -> {
                    item?.let { setStart(it) }
                    currentLocationItem?.let {  useCurrentLocationAsStart() }
                }
                // destination search
                1 -> {
                    item?.let { setDestination(it) }
                    currentLocationItem?.let {  useCurrentLocationAsDestination() }
                }
            }

        }
    }

    /*
     * Handle view model events
     */
    private fun dispatchState(it: RouteSearchEvent) {
        when (it) {
            is RouteSearchEvent.CurrentLocationAvailable -> {
                onCurrentLocationResult(it.available)
                // The extra's destination is applied only after the start field has been set from
                // the location result.
                handleSearchLocationExtra()
            }
            is RouteSearchEvent.LoadingChanged -> loading_indicator.handleOption(it.option)
            is RouteSearchEvent.ShowRouteDirections -> {
                showRoutes(it.routeDirections)
            }
            is RouteSearchEvent.RouteSelected -> openMap(it.route.id)
            is RouteSearchEvent.ErrorOccurred -> showRouteError()
            is RouteSearchEvent.EmptyEvent -> showRouteError()
        }
    }

    /*
     * Bind and init views
     */

    private fun bindListeners() {
        back_button.setOnClickListener {
            closeActivity()
        }
        val startClickListener = View.OnClickListener {
            val intentStart = POISearchActivity.createSourceIntent(this)
            startActivityForResult(intentStart, 0)
        }
        val destinationClickListener = View.OnClickListener {
            val intentDestination = POISearchActivity.createPoiIntent(this)
            startActivityForResult(intentDestination, 1)
        }
        input_field_start.setOnClickListener(startClickListener)
        input_field_destination.setOnClickListener(destinationClickListener)
        swap_button.setOnClickListener { swapLocations() }
        select_route_button.setOnClickListener {
            // With no tabs, selectedTabPosition is -1 and getTabAt returns null, so nothing is
            // sent to the view model.
            val routeType = route_tab_layout.getTabAt(route_tab_layout.selectedTabPosition)?.tag
            routeType?.let { viewModel.onRouteOptionSelected(it as RoutePreference) }
        }
    }

    private fun initMap() {
        e_route_map.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                try {
                    // A missing style resource leaves the default map style.
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this@RouteSearchActivity, R.raw.maps_styling))
                } catch (e: Resources.NotFoundException) {
                    // Do nothing
                }
                // From here on, the isInitialized checks in showRoutes and showRouteError pass.
                mapUtils = RouteSearchMap(googleMap)
                googleMap.uiSettings.isMapToolbarEnabled = false
                // By now mapUtils is set, so showRoutes draws the plan at once instead of storing
                // it again.
                pendingRoutes?.let {
                    pendingRoutes = null
                    showRoutes(it)
                }
            }
        })
    }

    private fun initTabs() {
        route_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting applies the highlight and the map selection again.
            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabSelected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.apply {
                    txt_duration.setTextColor(ContextCompat.getColor(applicationContext, R.color.text_primary))
                    txt_distance.setTextColor(ContextCompat.getColor(applicationContext, R.color.text_primary))
                    // mapUtils is assigned only in onMapReady. Tabs exist only after showRoutes
                    // has run with the map ready, so this handler finds it set.
                    mapUtils.selectRoute(tab.tag as RoutePreference)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.apply {
                    txt_duration.setTextColor(ContextCompat.getColor(applicationContext, R.color.text_tertiary))
                    txt_distance.setTextColor(ContextCompat.getColor(applicationContext, R.color.text_tertiary))
                }
            }
        })
    }

    /*
     * Locations other methods
     */

    private fun useCurrentLocationAsDestination() {
        // Unlike the start case, this calls onStop on the view model rather than refreshLocation,
        // and it only changes the field; no route is requested here.
        viewModel.onStop()
        input_field_destination.text = ResourceHelper.getString(R.string.route_current_location, this)
        input_field_destination.icon = DCSRoutePlannerInputField.InputFieldIconType.CURRENT
        inputState = InputState.DESTINATION_CURRENT
    }

    private fun useCurrentLocationAsStart() {
        // The location refresh is requested first, then the field is shown as the current
        // location.
        viewModel.refreshLocation()
        input_field_start.useCurrentLocation()
        inputState = InputState.START_CURRENT
    }

    private fun setDestination(item: POISearchItem) {
        // A destination POI goes to showPoi and a start POI to selectPoi. If the field had held
        // the current location, the state drops to NONE.
        viewModel.showPoi(item)
        input_field_destination.text = item.name
        input_field_destination.icon = DCSRoutePlannerInputField.InputFieldIconType.DESTINATION
        if (inputState == InputState.DESTINATION_CURRENT) inputState = InputState.NONE
    }

    private fun setStart(item: POISearchItem) {
        viewModel.selectPoi(item)
        input_field_start.text = item.name
        input_field_start.icon = DCSRoutePlannerInputField.InputFieldIconType.START
        if (inputState == InputState.START_CURRENT) inputState = InputState.NONE
    }

    // Error handler for the event subscription; it discards every Throwable.
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }

}
