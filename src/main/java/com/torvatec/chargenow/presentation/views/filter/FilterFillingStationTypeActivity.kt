/*
 * Maps a three-way radio choice (all, pool only, gas only) onto the two station-type filter
 * options of the shared view model, and mirrors the view model's current selection back into the
 * radios. Changes are only staged through setFilterOption; onPause calls applyPendingSwitches to
 * commit them. Checking a radio from applyFilterSelection also fires the group's listener, so the
 * restored choice is staged again.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.filter.state.FilterGroup
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

class FilterFillingStationTypeActivity : AbstractFilterActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FilterFillingStationTypeActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_filling_station_type)

        findViewById<CustomToolbar>(ViewIds.filter_toolbar)
                .setOnLeftButtonClickListener { onBackPressed() }

        val radioGroup: RadioGroup = findViewById(ViewIds.radio_button_group)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each branch sets both options, so the two flags always match the checked radio;
                // an id not listed here leaves the staged options unchanged.
                when (checkedId) {
                    R.id.radio_button_all -> {
                        viewModel.setFilterOption(FilterOption.STATION_POOL, true)
                        viewModel.setFilterOption(FilterOption.STATION_GAS, true)
                    }
                    R.id.radio_button_pool -> {
                        viewModel.setFilterOption(FilterOption.STATION_POOL, true)
                        viewModel.setFilterOption(FilterOption.STATION_GAS, false)
                    }
                    R.id.radio_button_gas -> {
                        viewModel.setFilterOption(FilterOption.STATION_POOL, false)
                        viewModel.setFilterOption(FilterOption.STATION_GAS, true)
                    }

                }
            }
        })
    }


    /**
     * The pending choice is committed every time the screen leaves the foreground, not only when it
     * is destroyed.
     */
    override fun onPause() {
        viewModel.applyPendingSwitches()
        super.onPause()
    }

    override fun handleRoute(route: FilterViewState) {
        when (route) {
            is FilterViewState.ShowFilterSelection -> applyFilterSelection(route.filterSelection)
            else -> return
        }
    }

    private fun applyFilterSelection(filterSelection: Map<FilterGroup, List<FilterOption>>) {
        val fillingStationTypeFilterSelection: List<FilterOption>? = filterSelection.get(FilterGroup.FILLING_STATION_TYPES)
        // A missing group entry, or a list holding the maximum number of options, leaves the
        // radios as they are, so "all" is never checked from here. Example: a list with only
        // STATION_POOL is below the maximum and checks the pool radio; an empty list passes the
        // test but checks nothing.
        if (fillingStationTypeFilterSelection != null && fillingStationTypeFilterSelection.size < FilterGroup.FILLING_STATION_TYPES.getMaxFilterOptions()) {
            for (filterOption: FilterOption in fillingStationTypeFilterSelection) {
                when (filterOption) {
                    // Within a radio group, checking one button unchecks the others, so if the
                    // list held both options the later one would win.
                    FilterOption.STATION_GAS -> findViewById<RadioButton>(ViewIds.radio_button_gas).isChecked = true
                    FilterOption.STATION_POOL -> findViewById<RadioButton>(ViewIds.radio_button_pool).isChecked = true
                    else -> Unit
                }
            }
        }
    }
}
