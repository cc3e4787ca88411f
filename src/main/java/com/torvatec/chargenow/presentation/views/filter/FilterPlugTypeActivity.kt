/*
 * Shows checkbox filters for six plug types, each bound in onCreate to its FilterOption. A
 * ShowFilterOptions state sets the boxes from option and value pairs, and toggled switches are
 * committed to the view model when the screen pauses; other view states are ignored.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_filter_plug_type.*

class FilterPlugTypeActivity : AbstractFilterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_plug_type)

        filter_toolbar.setOnLeftButtonClickListener { onBackPressed() }

        setupPlugTypeItems()
    }

    override fun onPause() {
        // Runs before super.onPause so pending plug-type toggles reach the view model whenever the
        // screen leaves the foreground.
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
            // Only the six plug-type options have a checkbox here; any other option, e.g. (INDOOR,
            // true), hits else and leaves the screen unchanged.
            when (it.first) {
                FilterOption.CCS -> plug_type_ccs.checkBoxChecked = it.second
                FilterOption.TYPE_1 -> plug_type_one.checkBoxChecked = it.second
                FilterOption.CHADEMO -> plug_type_chademo.checkBoxChecked = it.second
                FilterOption.HOUSEHOLD -> plug_type_household.checkBoxChecked = it.second
                FilterOption.TYPE_2 -> plug_type_two.checkBoxChecked = it.second
                FilterOption.TYPE_3 -> plug_type_three.checkBoxChecked = it.second
                else -> { /* Do nothing */ }
            }
        }
    }

    // Each checkbox is paired with exactly one option here, and the same pairs appear in
    // applyFilterConfig, so a new plug type needs an entry in both places.
    private fun setupPlugTypeItems() {
        bindFilterItem(plug_type_chademo, FilterOption.CHADEMO)
        bindFilterItem(plug_type_ccs, FilterOption.CCS)
        bindFilterItem(plug_type_household, FilterOption.HOUSEHOLD)
        bindFilterItem(plug_type_one, FilterOption.TYPE_1)
        bindFilterItem(plug_type_two, FilterOption.TYPE_2)
        bindFilterItem(plug_type_three, FilterOption.TYPE_3)
    }


    companion object {
        fun createIntent(context: Context) = Intent(context, FilterPlugTypeActivity::class.java)
    }
}
