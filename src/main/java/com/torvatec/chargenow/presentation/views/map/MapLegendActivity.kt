/*
 * Shows the map legend as a screen that slides up from the bottom and slides back down when the
 * user leaves it. The gas section appears only when the injected feature flag service reports gas
 * as enabled. The toolbar's right button leaves through the same back path as the system back key,
 * so both exits use the same animation.
 */
package com.torvatec.chargenow.presentation.views.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.map.map.MapLegendItemView
import com.torvatec.chargenow.R
import javax.inject.Inject

class MapLegendActivity : AppCompatActivity() {

    companion object Navigator {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun createIntent(context: Context) = Intent(context, MapLegendActivity::class.java)
    }

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.injectMapLegendActivity(this)
        super.onCreate(savedInstanceState)
        // The legend slides in from the bottom while the previous screen stays in place.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_map_legend)
        setupViews()
    }

    private fun setupViews() {
        findViewById<MapLegendItemView>(ViewIds.section_gas).visibility = if (featureFlagService.isGasEnabled()) View.VISIBLE else View.GONE
        findViewById<CustomToolbar>(ViewIds.map_legend_toolbar).setOnRightButtonClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super.onBackPressed finishes the activity, so the exit uses the
        // slide-down animation instead of the default.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

}
