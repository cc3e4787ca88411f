/*
 * Shows four checkbox filters (attached, indoor, open 24 hours, free of charge), each bound to its
 * FilterOption in onCreate. A ShowFilterOptions state sets the checkboxes from option and value
 * pairs, other states are ignored, and pending switches are handed to the view model whenever the
 * screen pauses.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_filter_others.*

class FilterOtherActivity : AbstractFilterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_others)

        filter_toolbar.setOnLeftButtonClickListener { onBackPressed() }

        setupFilterItems()
    }

    override fun onPause() {
        // Pending switches are applied before super.onPause, on every pause and not only on back
        // navigation.
        viewModel.applyPendingSwitches()
        super.onPause()
    }

    override fun handleRoute(route: FilterViewState) {
        if (route is FilterViewState.ShowFilterOptions) {
            applyFilterConfig(route.filterOptions)
        }
    }

    private fun applyFilterConfig(filterConfigurationList: List<Pair<FilterOption, Boolean>>) {
        filterConfigurationList.forEach {
            // Each pair sets the matching checkbox; options shown on other screens fall to else,
            // so (INDOOR, true) checks filter_indoor while (CCS, true) changes nothing.
            when (it.first) {
                FilterOption.ATTACHED -> filter_attached.checkBoxChecked = it.second
                FilterOption.INDOOR -> filter_indoor.checkBoxChecked = it.second
                FilterOption.OPEN_24_HOURS -> filter_open_24h.checkBoxChecked = it.second
                FilterOption.FREE_OF_CHARGE -> filter_free.checkBoxChecked = it.second
                else -> { /* Do nothing */ }
            }
        }
    }

    private fun setupFilterItems() {
        bindFilterItem(filter_attached, FilterOption.ATTACHED)
        bindFilterItem(filter_free, FilterOption.FREE_OF_CHARGE)
        bindFilterItem(filter_indoor, FilterOption.INDOOR)
        bindFilterItem(filter_open_24h, FilterOption.OPEN_24_HOURS)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, FilterOtherActivity::class.java)
    }
}
