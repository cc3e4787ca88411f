/*
 * Drives the main filter screen, a list of filter group rows whose summary texts are refreshed
 * from view states passed to handleRoute, with each row opening its own sub-screen. onCreate
 * injects dependencies before calling super, inflates the layout and hides rows according to
 * feature flags. In route mode, set by the intent extra from createRouteModeIntent, it also
 * disables the filter groups and shows a routing info text. Row summaries follow one rule: blank
 * for nothing selected, a label for one option, "all" or a count for several. The toolbar's left
 * button applies the filters and is visible only while a filter is active; the right button and
 * back both reset the view model's filters.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.availability.TechnicalCpoGroup
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.filter.state.FilterGroup
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.filter.state.FilterSettings
import com.torvatec.chargenow.filter.state.PowerRange
import com.torvatec.chargenow.format.ViewVisibilityKt.setVisibility
import com.torvatec.chargenow.format.ConnectorTypeResourcesKt.textRes
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_filter.*

class FilterActivity : AbstractFilterActivity() {

    @Inject
    lateinit var formattingUtils: FormattingUtils

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    // Each view state updates exactly one row or the toolbar; Idle, ShowFilterOptions and
    // ShowAllOperators leave this screen unchanged.
    override fun handleRoute(route: FilterViewState) {
        when (route) {
            is FilterViewState.Idle -> Unit
            is FilterViewState.ShowFilterSelection -> updateFilterSelection(route.filterSelection)
            is FilterViewState.HasActiveFilter -> updateToolbarState(route.hasActiveFilter)
            is FilterViewState.ShowOperators -> updateOperatorSelection(route.selectedOperators)
            is FilterViewState.ShowPowerRange -> updateChargingSpeed(route.powerRange)
            is FilterViewState.ShowAmenityWalkingDistance -> updateWalkingDistance(route.distanceInMeter)
            is FilterViewState.ShowFilterOptions -> Unit
            is FilterViewState.ShowAllOperators -> Unit // NO-OP
        }
    }

    // The view model's filters are reset after the default back handling, and the exit animation
    // slides the screen down, mirroring the slide-in set in onCreate.
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.resetFilters()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so both lateinit fields are set before any
        // lifecycle code reads them; reading them earlier would throw
        // UninitializedPropertyAccessException.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_filter)

        // This row depends on its own flag, while the next four rows all depend on the charging
        // station filter flag.
        filter_filling_station_type.visibility = if (featureFlagService.isFillingStationTypeEnabled()) View.VISIBLE else View.GONE

        filter_category_charging_stations.visibility = if (featureFlagService.isChargingStationFilterEnabled()) View.VISIBLE else View.GONE

        filter_charging_station_options.visibility = if (featureFlagService.isChargingStationFilterEnabled()) View.VISIBLE else View.GONE

        filter_amenities.visibility = if (featureFlagService.isChargingStationFilterEnabled()) View.VISIBLE else View.GONE

        filter_walking_distance.visibility = if (featureFlagService.isChargingStationFilterEnabled()) View.VISIBLE else View.GONE

        // The apply button starts hidden and appears only once a HasActiveFilter state reports
        // true.
        filter_toolbar.setLeftVisible(false)

        // Defaults to false when the extra is absent, as with createIntent.
        val showFilterForRouteMode = intent.getBooleanExtra(SHOW_FILTER_FOR_ROUTE_MODE, false)

        if (featureFlagService.isChargingStationInfoEnabled()) {
            filter_charging_station_info.visibility = View.VISIBLE
            // The groups are disabled only inside this branch, so route mode disables nothing when
            // the charging station info flag is off.
            filter_charging_station_info.text = if (showFilterForRouteMode) {

                resetFilterGroups()
                ResourceHelper.getString(R.string.filter_info_routing)
            } else ResourceHelper.getString(R.string.filter_only_for_map)
        }

        setupClickListeners()
    }

    // Disables the filling station type, charging speed, access, operator, others and plug type
    // rows; amenities and walking distance stay enabled.
    private fun resetFilterGroups() {

        filter_filling_station_type.disable()
        filter_charging_speed.disable()
        filter_access.disable()
        filter_operator.disable()
        filter_others.disable()
        filter_plug_type.disable()
        filter_access.disable()
    }

    // Receives the state's distance in meters.
    private fun updateWalkingDistance(distanceInMeter: Int) {
        filter_walking_distance.setFilterGroupSelectionText(formattingUtils.formatDistance(distanceInMeter))
    }

    // Only groups present as keys are updated, and an absent key leaves that row's text as it was;
    // charging speed, operators and walking distance arrive through their own view states.
    private fun updateFilterSelection(filterSelection: Map<FilterGroup, List<FilterOption>>) {
        updateStationTypeInfo(filterSelection)

        filterSelection[FilterGroup.FILLING_STATION_TYPES]?.let {
            updateGroupSelectionText(FilterGroup.FILLING_STATION_TYPES, it, filter_filling_station_type)
        }

        filterSelection[FilterGroup.PLUG_TYPES]?.let {
            updateGroupSelectionText(FilterGroup.PLUG_TYPES, it, filter_plug_type)
        }

        filterSelection[FilterGroup.ACCESS_TYPES]?.let {
            updateGroupSelectionText(FilterGroup.ACCESS_TYPES, it, filter_access)
        }

        filterSelection[FilterGroup.OTHERS]?.let {
            updateGroupSelectionText(FilterGroup.OTHERS, it, filter_others)
        }

        filterSelection[FilterGroup.AMENITIES]?.let {
            updateGroupSelectionText(FilterGroup.AMENITIES, it, filter_amenities)
        }
    }

    private fun updateToolbarState(hasActiveFilter: Boolean) {
        filter_toolbar.setLeftVisible(hasActiveFilter)
    }

    // For example, three selected operators show "3", and a single one shows its name.
    private fun updateOperatorSelection(selectedOperators: List<TechnicalCpoGroup>) {
        when {
            selectedOperators.isEmpty() -> filter_operator.setFilterGroupSelectionText("")
            selectedOperators.size == 1 -> filter_operator.setFilterGroupSelectionText(selectedOperators.first().name)
            else -> filter_operator.setFilterGroupSelectionText(selectedOperators.size.toString())
        }
    }

    private fun updateChargingSpeed(powerRange: PowerRange) {
        // The default range shows a blank summary; a range from 50 kW with no maximum shows 50 and
        // the last level.
        val rangeText =
            if (powerRange == FilterSettings.COMPANION.defaultPowerRange) ""
            else {

                val maxPower = powerRange.maxPowerInKw
                // A missing maximum is shown as PowerLevelRange's last level, so an open-ended
                // range still reads as "from min to max".
                ResourceHelper.getFormattedString(
                        R.string.filter_charging_speed_from_to,
                        formattingUtils.formatQuantity(powerRange.minPowerInKw.toDouble()),
                        formattingUtils.formatQuantity((maxPower ?: (PowerLevelRange.Companion).lastLevel).toDouble()))
            }
        filter_charging_speed.setFilterGroupSelectionText(rangeText)
    }

    // Starts from a default of the pools info text with all rows visible, then narrows it by the
    // selected filling station types. The options are applied in list order, so for [STATION_GAS,
    // STATION_POOL] the gas step hides the rows and shows its text, then the pool step hides the
    // text while the rows stay hidden.
    private fun updateStationTypeInfo(filterSelection: Map<FilterGroup, List<FilterOption>>) {
        if (!featureFlagService.isFillingStationTypeEnabled()) return

        fun setInfoText(shouldDisplay: Boolean, text: String) {
            // The info text is left untouched when the filter is opened for route mode
            if (intent.getBooleanExtra(SHOW_FILTER_FOR_ROUTE_MODE, false)) return
            filter_info.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
            filter_info.text = text
        }

        // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to all
        // five listed rows.
        fun setFilterGroupsVisibility(shouldDisplay: Int) {
            val filterGroups = listOf(filter_plug_type,
                    filter_charging_speed, filter_access, filter_operator, filter_others)

            setVisibility(filterGroups, shouldDisplay)
        }

        val infoText = getString(R.string.filter_info_pools)

        setInfoText(true, infoText)
        setFilterGroupsVisibility(View.VISIBLE)

        filterSelection[FilterGroup.FILLING_STATION_TYPES]?.let {
            // Because let is inline, this return leaves updateStationTypeInfo itself, so selecting
            // every filling station type keeps the default pools text and visible rows.
            if (it.size >= FilterGroup.FILLING_STATION_TYPES.getMaxFilterOptions()) {
                return
            }

            it.forEach { filterOption ->
                when (filterOption) {
                    FilterOption.STATION_POOL -> {
                        setInfoText(false, "")
                    }
                    FilterOption.STATION_GAS -> {
                        val gasInfoText = getString(R.string.filter_info_gas_stations)

                        setInfoText(true, gasInfoText)
                        setFilterGroupsVisibility(View.GONE)
                    }
                    else -> Unit
                }
            }
        }
    }

    // The single-option check comes before the all-selected check, so a group whose maximum is one
    // shows the option's label. When all options are selected, OTHERS shows the count, AMENITIES
    // shows blank and the other groups show the "all" text. Any other count, such as 2 of a larger
    // set, shows the number.
    private fun updateGroupSelectionText(filterGroup: FilterGroup, selectionList: List<FilterOption>, filterGroupItem: FilterGroupItemView) {
        when {
            selectionList.isEmpty() -> filterGroupItem.setFilterGroupSelectionText("")
            selectionList.size == 1 -> {

                filterGroupItem.setFilterGroupSelectionText(ResourceHelper.getString(textRes(selectionList.first())))
            }
            selectionList.size == filterGroup.getMaxFilterOptions() -> {

                if (filterGroup == FilterGroup.OTHERS) {
                    filterGroupItem.setFilterGroupSelectionText(selectionList.size.toString())

                } else if (filterGroup == FilterGroup.AMENITIES) {
                    filterGroupItem.setFilterGroupSelectionText("")

                } else {
                    val selectionText = getString(R.string.filter_all)
                    filterGroupItem.setFilterGroupSelectionText(selectionText)
                }
            }
            else -> filterGroupItem.setFilterGroupSelectionText(selectionList.size.toString())
        }
    }

    // Each row opens its sub-screen through that screen's createIntent, with this activity as the
    // context.
    private fun setupClickListeners() {
        filter_filling_station_type.setOnClickListener {
            startActivity(FilterFillingStationTypeActivity.createIntent(this))
        }

        filter_plug_type.setOnClickListener {
            startActivity(FilterPlugTypeActivity.createIntent(this))
        }

        filter_charging_speed.setOnClickListener {
            startActivity(FilterChargingSpeedActivity.createIntent(this))
        }

        filter_access.setOnClickListener {
            startActivity(FilterAccessActivity.createIntent(this))
        }

        filter_others.setOnClickListener {
            startActivity(FilterOtherActivity.createIntent(this))
        }

        filter_amenities.setOnClickListener {
            startActivity(FilterAmenitiesActivity.createIntent(this))
        }

        filter_walking_distance.setOnClickListener {
            startActivity(FilterWalkingDistanceActivity.createIntent(this))
        }

        filter_operator.setOnClickListener {
            startActivity(FilterOperatorActivity.createIntent(this))
        }

        // Goes through onBackPressed so the close button also resets filters and plays the exit
        // animation.
        filter_toolbar.setOnRightButtonClickListener {
            onBackPressed()
        }

        filter_toolbar.setOnLeftButtonClickListener {
            viewModel.applyFilters()
        }
    }

    companion object {
        /**
         * Key read both in onCreate and by setInfoText, which reads it on every station-type
         * update.
         */
        private const val SHOW_FILTER_FOR_ROUTE_MODE = "showFilterForRouteMode"

        fun createIntent(context: Context): Intent {
            return Intent(context, FilterActivity::class.java)
        }

        fun createRouteModeIntent(context: Context): Intent {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra(SHOW_FILTER_FOR_ROUTE_MODE, true)
            return intent
        }
    }
}
