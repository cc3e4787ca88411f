/*
 * Shows a slider for the walking distance filter. A ShowAmenityWalkingDistance state positions the
 * slider in meters, and on pause the slider value is sent back to the view model together with a
 * flag taken from the launching intent.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_filter_walking_distance.*

class FilterWalkingDistanceActivity : AbstractFilterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_walking_distance)

        filter_toolbar.setOnLeftButtonClickListener { onBackPressed() }
    }

    override fun onPause() {
        // The flag is false for createIntent and true only for createCacheIntent; both sides use
        // the same extra key.
        viewModel.setWalkingDistance(filter_walking_distance_slider.getSliderValue(),
                intent.getBooleanExtra("shouldOnlyCacheFilter", false))
        super.onPause()
    }

    override fun handleRoute(route: FilterViewState) {
        if (route is FilterViewState.ShowAmenityWalkingDistance) {
            setDistance(route.distanceInMeter)
        }
    }

    private fun setDistance(distanceInMeter: Int) {
        filter_walking_distance_slider.setSliderValue(distanceInMeter)
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, FilterWalkingDistanceActivity::class.java)

        /**
         * Same target as createIntent, but marks the launch so onPause passes true along with the
         * distance.
         */
        fun createCacheIntent(context: Context): Intent {
            return Intent(context, FilterWalkingDistanceActivity::class.java).apply {
                putExtra("shouldOnlyCacheFilter", true)
            }
        }
    }
}
