/*
 * Shows one checkbox row per amenity filter option and keeps the checkboxes in step with
 * ShowFilterOptions states from the view model, ignoring every other state. Each row is tied to
 * its option through bindFilterItem from the base class. When the screen pauses, pending switches
 * are applied to the view model unless it was opened with createCacheOnlyIntent.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_filter_amenities.*

class FilterAmenitiesActivity : AbstractFilterActivity() {

    override fun handleRoute(route: FilterViewState) {
        if (route is FilterViewState.ShowFilterOptions) {
            updateAmenityCheckboxes(route.filterOptions)
        }
    }

    // Each pair holds an option and its checked state; options that are not amenities are skipped,
    // so a full option list can be passed.
    private fun updateAmenityCheckboxes(filterConfigurationList: List<Pair<FilterOption, Boolean>>) {
        filterConfigurationList.forEach {
            when (it.first) {
                FilterOption.AMENITY_RESTAURANT -> {
                    filter_amenity_restaurant.checkBoxChecked = it.second
                }
                FilterOption.AMENITY_COFFEE -> {
                    filter_amenity_coffee.checkBoxChecked = it.second
                }
                FilterOption.AMENITY_OVERNIGHT_STAY -> {
                    filter_amenity_overnight_stay.checkBoxChecked = it.second
                }
                FilterOption.AMENITY_CAMPING -> {
                    filter_amenity_camping.checkBoxChecked = it.second
                }
                FilterOption.AMENITY_SHOPPING -> {
                    filter_amenity_shopping.checkBoxChecked = it.second
                }
                FilterOption.AMENITY_SIGHTS -> {
                    filter_amenity_sights.checkBoxChecked = it.second
                }
                else -> Unit
            }
        }
    }

    // Binds the same six options that updateAmenityCheckboxes reads, so each checkbox has both its
    // input and its display.
    private fun bindAmenityItems() {
        bindFilterItem(filter_amenity_restaurant, FilterOption.AMENITY_RESTAURANT)
        bindFilterItem(filter_amenity_coffee, FilterOption.AMENITY_COFFEE)
        bindFilterItem(filter_amenity_overnight_stay, FilterOption.AMENITY_OVERNIGHT_STAY)
        bindFilterItem(filter_amenity_camping, FilterOption.AMENITY_CAMPING)
        bindFilterItem(filter_amenity_shopping, FilterOption.AMENITY_SHOPPING)
        bindFilterItem(filter_amenity_sights, FilterOption.AMENITY_SIGHTS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_amenities)

        // The left toolbar button acts as back here, unlike on the main filter screen, where it
        // applies the filters.
        filter_toolbar.setOnLeftButtonClickListener {
            onBackPressed()
        }

        bindAmenityItems()
    }

    // onPause runs whenever another activity covers this one as well as when it closes, so pending
    // switches are applied each time the screen leaves the foreground, before super.onPause.
    override fun onPause() {
        if (intent.getBooleanExtra(SHOULD_ONLY_CACHE_FILTER, false).not()) {
            viewModel.applyPendingSwitches()
        }
        super.onPause()
    }

    companion object {
        /**
         * Missing from intents built by createIntent, so applying is the default.
         */
        private const val SHOULD_ONLY_CACHE_FILTER = "shouldOnlyCacheFilter"

        fun createIntent(context: Context): Intent {
            return Intent(context, FilterAmenitiesActivity::class.java)
        }

        fun createCacheOnlyIntent(context: Context): Intent {
            val intent = Intent(context, FilterAmenitiesActivity::class.java)
            intent.putExtra(SHOULD_ONLY_CACHE_FILTER, true)
            return intent
        }
    }
}
