/*
 * Filter screen for access methods, with three FilterItemViews tied to REMOTE, RFID and
 * NO_AUTHENTICATION. onCreate injects dependencies, inflates the layout, hooks the toolbar's left
 * button to back navigation and binds each item to its option. When the base class delivers a
 * ShowFilterOptions state, the checkboxes are set from its option/flag pairs. On pause, pending
 * switches are applied before the base class clears its subscriptions.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

class FilterAccessActivity : AbstractFilterActivity() {

    /**
     * Each pair sets one checkbox, so (RFID, true) checks the RFID card item. Options without a
     * view on this screen are skipped, and an empty list changes nothing.
     */
    private fun applyFilterConfigurations(filterConfigurationList: List<Pair<FilterOption, Boolean>>) {
        filterConfigurationList.forEach {
            when (it.first) {
                FilterOption.REMOTE -> findViewById<FilterItemView>(ViewIds.filter_access_app).checkBoxChecked = it.second
                FilterOption.RFID ->   findViewById<FilterItemView>(ViewIds.filter_rfid_card).checkBoxChecked = it.second
                FilterOption.NO_AUTHENTICATION -> findViewById<FilterItemView>(ViewIds.filter_no_authentication).checkBoxChecked = it.second
                else -> Unit
            }
        }
    }

    private fun bindFilterItems() {
        bindFilterItem(findViewById(ViewIds.filter_access_app), FilterOption.REMOTE)
        bindFilterItem(findViewById(ViewIds.filter_rfid_card), FilterOption.RFID)
        bindFilterItem(findViewById(ViewIds.filter_no_authentication), FilterOption.NO_AUTHENTICATION)
    }

    override fun handleRoute(route: FilterViewState) {
        // States other than ShowFilterOptions leave the screen unchanged.
        when (route) {
            is FilterViewState.ShowFilterOptions -> applyFilterConfigurations(route.filterOptions)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any view is bound.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_access)

        val toolbar = findViewById<CustomToolbar>(ViewIds.filter_toolbar)
        toolbar.setOnLeftButtonClickListener { onBackPressed() }

        bindFilterItems()
    }

    override fun onPause() {
        // Called before super.onPause, so the state subscription is still active when pending
        // switches are applied.
        viewModel.applyPendingSwitches()
        super.onPause()
    }

    companion object {

        /**
         * Only a Context is needed, because the screen takes no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, FilterAccessActivity::class.java)
        }
    }
}
