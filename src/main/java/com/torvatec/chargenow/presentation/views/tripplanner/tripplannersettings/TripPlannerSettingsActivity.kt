/*
 * Shows and edits the options for planning an electric-car trip, then opens the trip planner with
 * the chosen start, destination and departure time. Data moves in a loop: while the activity is
 * resumed, the injected view model emits TripPlannerSettingsUpdate states, and applyRouteState
 * sends each one to a view updater. User edits change the held TripPlanningOptions object in place
 * and send it back through viewModel.applyOptions. That object only exists after the first
 * TripPlanningOptionsUpdate, and the settings listeners are attached at that point. Start and
 * destination come back from search screens through onActivityResult, and the find-route button is
 * enabled only when the waypoints and a car are both ready.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.abrp.ChargerPreference
import com.torvatec.chargenow.data.abrp.ChargingNetwork
import com.torvatec.chargenow.filter.state.FilterGroup
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.trip.planning.AmenitySearch
import com.torvatec.chargenow.trip.planning.PlanningLocation
import com.torvatec.chargenow.trip.planning.PlanningPoints
import com.torvatec.chargenow.trip.planning.TripPlanningOptions
import com.torvatec.chargenow.usercar.UserCar
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.data.searchitems.RouteSearchItem
import com.torvatec.chargenow.presentation.customviews.input.DCSTripPlannerInput
import com.torvatec.chargenow.presentation.views.filter.FilterAmenitiesActivity
import com.torvatec.chargenow.presentation.views.filter.FilterWalkingDistanceActivity
import com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity
import com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivity
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.ChargeSliderSelectorView.SliderVariant
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.AmenitiesUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.CurrentDongleChargeUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.CurrentLocationUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.DepartureTimeUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.EditChargeWithDongleUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.EditCurrentChargeUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.RouteItemUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.TripPlanningOptionsUpdate
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.WalkingDistanceUpdate
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionView
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.ConnectorTypeResourcesKt.textRes
import com.torvatec.chargenow.R
import com.ibm.icu.text.SimpleDateFormat as j1
import com.ibm.icu.util.Calendar as f_2
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_trip_planner_settings.*
import kotlin.math.roundToInt

class TripPlannerSettingsActivity : AppCompatActivity() {

    companion object {

        /**
         * Intent extra keys. readIntentExtras reads them back, so each factory below must use the
         * same key as that reader.
         */
        private const val DESTINATION_KEY = "tripPlannerSettingsDestinationKey"
        private const val ROUTE_ID_KEY = "tripPlannerSettingsRouteIdKey"

        /**
         * Request codes that handleActivityResult uses to tell apart results from the start
         * search, the destination search and the amenity-break screen.
         */
        private const val REQUEST_START = 0
        private const val REQUEST_DESTINATION = 1
        private const val AMENITY_REQUEST_CODE = 120

        fun createIntent(context: Context): Intent = Intent(context, TripPlannerSettingsActivity::class.java)

        /**
         * The route id travels as a string extra, and readIntentExtras passes it to
         * viewModel.selectRoute when the screen is created.
         */
        fun createIntentForRoute(context: Context, routeId: String): Intent =
            createIntent(context).apply { putExtra(ROUTE_ID_KEY, routeId) }

        /**
         * The destination is placed into the input as soon as the screen is created, before any
         * view model state arrives.
         */
        fun createIntentForDestination(context: Context, tripDestination: POISearchItem): Intent =
            createIntent(context).apply { putExtra(DESTINATION_KEY, tripDestination) }
    }

    /**
     * Holds the view model subscription. It is filled in onResume and cleared in onPause, so
     * updates reach the views only while the screen is in the foreground.
     */
    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var formattingUtils: FormattingUtils

    @Inject
    lateinit var viewModel: TripPlannerSettingsContract

    /**
     * Options object for the trip being planned. It is set only by applyTripPlanningOptions, so
     * any code that reads it relies on a TripPlanningOptionsUpdate having already arrived.
     */
    private lateinit var tripPlanningOptions: TripPlanningOptions
    /**
     * The find-route button is enabled only while both of these flags are true. setCarReady and
     * setWaypointsReady each store one flag and read the other.
     */
    private var carReady = false
    private var waypointsReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before any
        // lifecycle work that might use them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_trip_planner_settings)

        // Intent extras are read before the listeners are attached. A destination or route passed
        // in at creation is therefore set without going through the click handlers.
        readIntentExtras()
        setupListeners()
    }

    override fun onPause() {
        viewModel.onPause()
        // The subscription is dropped first, so the options applied next cannot send a state back
        // into views that are being paused.
        subscriptions.clear()
        // The guard covers a pause that comes before the view model has sent any options. Without
        // it, reading the lateinit property would throw. This call also sends the toll, motorway
        // and ferry toggles, which do not call applyOptions themselves.
        if (::tripPlanningOptions.isInitialized) {
            viewModel.applyOptions(tripPlanningOptions)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The subscription is created before viewModel.onResume runs, so it is already active when
        // the view model resumes.
        subscribeToViewModel()
        viewModel.onResume()
        // The system 12/24-hour setting is applied on each resume, so a change made while the
        // screen was in the background is picked up.
        departure_selector_view.setup24hFormat(DateFormat.is24HourFormat(this))
    }

    override fun onBackPressed() {
        // Open overlays are closed before the screen itself. With the slider open, one back press
        // closes the slider and a second one leaves the screen.
        when {
            slider_view.visible -> hideChargeSliderView()
            departure_selector_view.isVisible -> hideDepartureSelectorView()
            else -> {
                // The view model is told before the activity finishes. The exit animation mirrors
                // the slide-in set in onCreate.
                viewModel.returnToMap()
                super.onBackPressed()
                overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    private fun setupListeners() {
        setupToolbarListeners()
        setupTripPlannerInputListeners()
        setupFindRouteButton()
        setupSliderListeners()
        setupCarSelectionListener()
        setupFilterListeners()
    }

    private fun subscribeToViewModel() {
        subscriptions.add(
            viewModel.uiStates.subscribe(
                { route -> applyRouteState(route) },
                { }
            )
        )
    }

    private fun readIntentExtras() {
        intent.extras?.getParcelable<POISearchItem>(DESTINATION_KEY)
            ?.let { trip_planner_input.setDestination(it) }
        intent.extras?.getString(ROUTE_ID_KEY)
            ?.let { viewModel.selectRoute(it) }
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_START, REQUEST_DESTINATION -> {
                // A cancelled search leaves the current start or destination unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // The result is checked for both a POI item and a current-location item. If both
                // were present, the current-location item is applied last and wins.
                data?.getParcelableExtra<POISearchItem?>("selectedPoiItemKey")
                    ?.also { selectedItem ->
                        if (requestCode == REQUEST_START) {
                            trip_planner_input.setStart(selectedItem)
                        } else {
                            trip_planner_input.setDestination(selectedItem)
                        }
                    }
                data?.getParcelableExtra<CurrentLocationSearchItem?>("selectedCurrentLocationItemKey")
                    ?.also { selectedItem ->
                        if (requestCode == REQUEST_START) {
                            trip_planner_input.setStart(selectedItem)
                        } else {
                            trip_planner_input.setDestination(selectedItem)
                        }
                    }
            }
            AMENITY_REQUEST_CODE -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // The chosen amenity search is stored on the options and also shown in the input,
                // so reopening the amenity screen starts from it.
                data?.getParcelableExtra<AmenitySearch>("AMENITY_SEARCH_KEY")?.also { amenitySearch ->
                    tripPlanningOptions.amenitySearch = amenitySearch
                    trip_planner_input.setupAmenityBreak(amenitySearch)
                }
            }
            // Only a cancelled car-make selection is handled here, by showing a generic error
            // snackbar; a successful result needs no action on this screen.
            CarMakeSelectionSource.FROM_SETTINGS.requestCode -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Snackbars.Companion.showErrorRes(trip_planner_root_view, R.string.generic_error)
                }
            }
        }
    }

    private fun setupToolbarListeners() {
        trip_settings_toolbar.setOnLeftButtonClickListener { onBackPressed() }
    }

    private fun setupTripPlannerInputListeners() {
        trip_planner_input.setOnStartClickListener {
            // Results come back through handleActivityResult under REQUEST_START.
            startActivityForResult(POISearchActivity.createSourceIntent(this), REQUEST_START)
        }
        trip_planner_input.setOnAmenityBreakClickListener {
            // The current amenity search is passed in, and may be null after a reset, so the
            // amenity screen can show the existing choice.
            startActivityForResult(
                AddAmenityBreakActivity.newIntent(this, tripPlanningOptions.amenitySearch),
                AMENITY_REQUEST_CODE
            )
        }
        trip_planner_input.setOnAmenityBreakResetClickListener {
            // Only the options are cleared here; they reach the view model with the next
            // applyOptions call.
            tripPlanningOptions.amenitySearch = null
        }
        trip_planner_input.setOnDestinationClickListener {
            startActivityForResult(
                POISearchActivity.createPoiIntent(this),
                REQUEST_DESTINATION
            )
        }
        // The input reports whether both waypoints are complete, and that state feeds the enable
        // check on the find-route button.
        trip_planner_input.listener = (object : DCSTripPlannerInput.SearchStateListener {
            override fun onRouteReady() {
                setWaypointsReady(true)
            }

            override fun onRouteIncomplete() {
                setWaypointsReady(false)
            }
        })
    }

    private fun applyRouteState(route: TripPlannerSettingsUpdate) {
        // Sends each view model state to the method that updates its part of the screen. Both
        // edit-charge states open the slider, and the stored percentages are truncated by toInt,
        // so 79.9 opens the slider at 79. Any other update type is ignored.
        when (route) {
            is CurrentLocationUpdate ->
                setStartIfUnset(route.currentItem)
            is RouteItemUpdate ->
                applyRouteEndpoints(route.item)
            is TripPlanningOptionsUpdate ->
                applyTripPlanningOptions(route.options)
            is CurrentDongleChargeUpdate ->
                showCurrentRangePercentage(route.dongleChargePercentage)
            is AmenitiesUpdate ->
                updateAmenityFilterText(route.amenities)
            is DepartureTimeUpdate ->
                updateDepartureTimeText(route.selectedDepartureTime)
            is WalkingDistanceUpdate ->
                updateWalkingDistanceText(route.distanceInMeter)
            is EditCurrentChargeUpdate ->
                showChargeSlider(
                    SliderVariant.CurrentCharge(route.stateOfChargePercentage.toInt())
                )
            is EditChargeWithDongleUpdate ->
                showChargeSlider(
                    SliderVariant.CurrentChargeWithActiveDongleConnection(
                        route.savedChargePercentage.toInt(),
                        route.dongleChargePercentage.toInt(),
                        route.carName
                    )
                )
            else -> Unit
        }
    }

    /**
     * Turns a saved route into start and destination items built from each end's name, address and
     * coordinates. Both are set, replacing whatever the input held.
     */
    private fun applyRouteEndpoints(item: RouteSearchItem) {
        val start = item.eRoute.start
        val destination = item.eRoute.destination
        trip_planner_input.setStart(
            POISearchItem(
                "",
                start.name,
                start.address,
                start.latLng
            )
        )
        trip_planner_input.setDestination(
            POISearchItem(
                "",
                destination.name,
                destination.address,
                destination.latLng
            )
        )
    }

    private fun applyTripPlanningOptions(tripPlanningOptions: TripPlanningOptions) {
        // The options object is stored as a reference, and later edits change it in place.
        // Listeners are attached again on every options update, and each setOnClickListener call
        // replaces the handler set the previous time.
        this.tripPlanningOptions = tripPlanningOptions
        refreshSettingsValues()
        setupSettingsListeners()
    }

    private fun setupFindRouteButton() {
        trip_settings_find_route_button.setOnClickListener {
            // A click does nothing unless both waypoints resolve.
            val start = trip_planner_input.getStartWaypoint() ?: return@setOnClickListener
            val destination = trip_planner_input.getDestinationWaypoint() ?: return@setOnClickListener

            // The picker's time is copied into an ICU Calendar so that isDepartureNow can compare
            // it with the current time.
            val selectedDepartureTime = f_2.getInstance().apply { timeInMillis = departure_selector_view.getSelectedDateTime().timeInMillis }
            // A departure that is now or already past uses the current time instead of the picked
            // one. Times are sent in whole seconds: 1_700_000_000_999 ms becomes 1_700_000_000.
            val startPlanningLocation = if (isDepartureNow(selectedDepartureTime)) {
                PlanningLocation(start, f_2.getInstance().timeInMillis / 1000)
            } else {
                PlanningLocation(start, selectedDepartureTime.timeInMillis / 1000)
            }

            val destinationPlanningLocation = PlanningLocation(destination)
            val tripPlanningPoints = PlanningPoints(startPlanningLocation, destinationPlanningLocation)

            // Filters are reset in the view model before the planner screen is started.
            viewModel.resetFilters()
            startActivity(TripPlannerActivity.createIntent(this, tripPlanningPoints))
        }
    }

    private fun setWaypointsReady(value: Boolean) {
        // Enabled only when the other flag is also set. For example, waypoints that become ready
        // while no car is selected leave the button disabled until onCarSelected runs.
        trip_settings_find_route_button.isEnabled = value && carReady
        waypointsReady = value
    }

    private fun setCarReady(value: Boolean) {
        trip_settings_find_route_button.isEnabled = value && waypointsReady
        carReady = value
    }

    private fun setupSliderListeners() {
        // Confirming a value applies it to the options and closes the slider. Closing the slider
        // without confirming changes nothing.
        slider_view.setOnClickListener { variant, selectedChargePercentage ->
            applySliderValue(variant, selectedChargePercentage)
            hideChargeSliderView()
        }
        slider_view.setOnCloseClickListener {
            hideChargeSliderView()
        }
    }

    private fun setupCarSelectionListener() {
        trip_car_selection.setOnCarSelectionChangedListener(object : CarSelectionSectionView.CarSelectionListener {
            override fun onCarSelected(newCar: UserCar) {
                setCarReady(true)
            }

            override fun onCarCleared() {
                // Clearing the car disables routing and resets the slider's dongle choice, since
                // that choice is tied to the car.
                setCarReady(false)
                slider_view.resetUseDongleValue()
            }
        })
    }

    private fun setupFilterListeners() {
        trip_settings_filter_amenities.setOnClickListener {
            startActivity(FilterAmenitiesActivity.createIntent(this))
        }
        trip_settings_filter_walking_distance.setOnClickListener {
            startActivity(FilterWalkingDistanceActivity.createIntent(this))
        }
    }

    private fun setupSettingsListeners() {
        // These six toggles share one click handler, which tells them apart by view id.
        listOf(
            toggle_consider_weather,
            toggle_consider_caf,
            toggle_avoid_tolls,
            toggle_avoid_motorways,
            toggle_avoid_ferries,
            toggle_ionity
        ).forEach { toggleSectionView ->
            toggleSectionView.setOnClickListener {
                // The toggle is flipped first, so isChecked below already holds the new state.
                toggleSectionView.setChecked(!toggleSectionView.isChecked)
                when (it.id) {
                    R.id.toggle_consider_weather -> {
                        tripPlanningOptions.considerWeather = toggleSectionView.isChecked
                        viewModel.applyOptions(tripPlanningOptions)
                    }
                    R.id.toggle_consider_caf -> {
                        tripPlanningOptions.considerChargingAvailabilityForecast = toggleSectionView.isChecked
                        viewModel.applyOptions(tripPlanningOptions)
                    }
                    R.id.toggle_ionity -> {
                        tripPlanningOptions.apply {
                            // Checking the toggle replaces the whole preference map with a single
                            // IONITY entry set to PREFER. Unchecking it sets the map to null,
                            // which also drops any other network preferences.
                            networkPreferences = if (toggleSectionView.isChecked) {
                                mapOf(ChargingNetwork.IONITY to ChargerPreference.PREFER)
                            } else {
                                null
                            }
                        }
                        viewModel.applyOptions(tripPlanningOptions)
                    }
                    // The avoid toggles store the inverse, so a checked avoid-tolls toggle sets
                    // allowToll to false. These three cases do not call applyOptions; the change
                    // goes out with the next applyOptions call, at the latest in onPause.
                    R.id.toggle_avoid_tolls -> tripPlanningOptions.allowToll = !toggleSectionView.isChecked
                    R.id.toggle_avoid_motorways -> tripPlanningOptions.allowMotorway = !toggleSectionView.isChecked
                    R.id.toggle_avoid_ferries -> tripPlanningOptions.allowFerry = !toggleSectionView.isChecked
                }
            }
        }

        // The chosen time is sent to the view model, and the label is updated only when a
        // DepartureTimeUpdate comes back.
        departure_selector_view.setOnDoneClickListener { calendar ->
            viewModel.selectDepartureTime(f_2.getInstance().apply { timeInMillis = calendar.timeInMillis })
            hideDepartureSelectorView()
        }

        departure_selector_view.setOnCloseClickListener {
            hideDepartureSelectorView()
        }

        // The slider opens only if the view model then emits EditCurrentChargeUpdate or
        // EditChargeWithDongleUpdate, which applyRouteState handles.
        percentage_current_range.setOnClickListener { viewModel.requestCurrentCharge() }
        percentage_min_station.setOnClickListener {
            // Opens the slider at the stored value, truncated, so 20.7 opens at 20.
            showChargeSlider(
                SliderVariant.StopCharge(
                    tripPlanningOptions.stationSoc.toInt()
                )
            )
        }
        percentage_min_destination.setOnClickListener {
            showChargeSlider(
                SliderVariant.DestinationCharge(
                    tripPlanningOptions.arrivalSoc.toInt()
                )
            )
        }
        departure_time_text.setOnClickListener { showDepartureSelectorView() }
    }

    /**
     * Percentages are rounded for display with roundToInt, so 79.5 shows as 80. Each avoid toggle
     * shows the inverse of its allow flag, and the IONITY toggle is checked whenever the map holds
     * an IONITY key, whatever its preference.
     */
    private fun refreshSettingsValues() {
        percentage_current_range.setOptionalText(formattingUtils.formatInteger(tripPlanningOptions.initialSoc.roundToInt()))
        percentage_min_destination.setOptionalText(formattingUtils.formatInteger(tripPlanningOptions.arrivalSoc.roundToInt()))
        percentage_min_station.setOptionalText(formattingUtils.formatInteger(tripPlanningOptions.stationSoc.roundToInt()))
        toggle_consider_weather.setChecked(tripPlanningOptions.considerWeather)
        toggle_consider_caf.setChecked(tripPlanningOptions.considerChargingAvailabilityForecast)
        toggle_avoid_ferries.setChecked(!tripPlanningOptions.allowFerry)
        toggle_avoid_motorways.setChecked(!tripPlanningOptions.allowMotorway)
        toggle_avoid_tolls.setChecked(!tripPlanningOptions.allowToll)
        toggle_ionity.setChecked(tripPlanningOptions.networkPreferences?.containsKey(ChargingNetwork.IONITY) ?: false)
    }

    private fun showCurrentRangePercentage(dongleChargePercentage: Float) {
        percentage_current_range.setOptionalText(
            formattingUtils.formatInteger(dongleChargePercentage.roundToInt())
        )
        // the shown charge is the one planned with, as a charge chosen on the slider
        applySliderValue(SliderVariant.CurrentCharge(dongleChargePercentage.roundToInt()), dongleChargePercentage.roundToInt())
    }

    private fun showChargeSlider(variant: SliderVariant) {
        slider_view.show(trip_planner_root_view, variant)
        // The find-route button is hidden while an overlay is open, and the matching hide method
        // shows it again.
        trip_settings_find_route_button.visibility = View.GONE
    }

    private fun hideChargeSliderView() {
        slider_view.hide(trip_planner_root_view)
        trip_settings_find_route_button.visibility = View.VISIBLE
    }

    private fun showDepartureSelectorView() {
        departure_selector_view.show(trip_planner_root_view)
        trip_settings_find_route_button.visibility = View.GONE
    }

    private fun hideDepartureSelectorView() {
        departure_selector_view.hide(trip_planner_root_view)
        trip_settings_find_route_button.visibility = View.VISIBLE
    }

    private fun applySliderValue(variant: SliderVariant, value: Int) {
        // Both current-charge variants write initialSoc. The stored value is the value passed in,
        // not the one held by the variant. The result is sent at once through applyOptions.
        when (variant) {
            is SliderVariant.CurrentCharge -> {
                tripPlanningOptions.initialSoc = value.toFloat()
            }
            is SliderVariant.CurrentChargeWithActiveDongleConnection -> {
                tripPlanningOptions.initialSoc = value.toFloat()
            }
            is SliderVariant.StopCharge -> {
                tripPlanningOptions.stationSoc = value.toFloat()
            }
            is SliderVariant.DestinationCharge -> {
                tripPlanningOptions.arrivalSoc = value.toFloat()
            }
        }
        viewModel.applyOptions(tripPlanningOptions)
    }

    private fun updateAmenityFilterText(includedAmenities: List<FilterOption>) {
        // Picks the summary label. With one amenity it shows that amenity's name, with every
        // option in the amenities group it shows the 'all' string, and with none it shows an empty
        // string. Otherwise it shows the count, so 3 selected gives "3". The single-item case is
        // checked first.
        val amenitiesSizeString = when (includedAmenities.size) {
            1 -> ResourceHelper.getString(textRes(includedAmenities.first()))
            FilterGroup.AMENITIES.filterOptionsList.size -> getString(R.string.filter_all)
            0 -> ""
            else -> "${includedAmenities.size}"
        }

        trip_settings_filter_amenities.setFilterGroupSelectionText(amenitiesSizeString)
        // The amenity filter section is shown once any amenity or walking-distance state arrives.
        container_amenity_filter.visibility = View.VISIBLE
    }

    private fun updateWalkingDistanceText(distanceInMeter: Int) {
        trip_settings_filter_walking_distance.setFilterGroupSelectionText(formattingUtils.formatDistance(distanceInMeter))
        container_amenity_filter.visibility = View.VISIBLE
        // The distance is also written into the options, so this update needs a
        // TripPlanningOptionsUpdate to have arrived first.
        tripPlanningOptions.amenityMaxDistance = distanceInMeter
    }

    private fun updateDepartureTimeText(selectedDepartureTime: f_2) {
        departure_time_text.setOptionalText(
            if (isDepartureNow(selectedDepartureTime)) {
                getString(R.string.trip_planner_now)
            } else {
                // A future departure is formatted by an ICU SimpleDateFormat with the default
                // pattern for the default locale.
                j1().format(selectedDepartureTime)
            }
        )
    }

    // Compared at minute precision, so any time up to the current minute counts as "now"
    private fun isDepartureNow(selectedTime: f_2): Boolean {
        // For example, a selected time of 10:05:40 against a current time of 10:05:10 gives the
        // same minute count, so it counts as now.
        val unit = TimeUnit.MILLISECONDS
        val nowInMinutes = unit.toMinutes(f_2.getInstance().timeInMillis)
        return unit.toMinutes(selectedTime.timeInMillis) <= nowInMinutes
    }

    private fun setStartIfUnset(currItem: CurrentLocationSearchItem) {
        // Only replace the start when it is unset or still a current location item
        if (trip_planner_input.startSearchItem == null ||
            trip_planner_input.startSearchItem is CurrentLocationSearchItem) {
            // A start that the user picked through search is not an instance of
            // CurrentLocationSearchItem, so later location updates leave it in place.
            trip_planner_input.setStart(currItem)
        }
    }

}
