/*
 * Lets the user pick a charging power range on a two-thumb slider whose steps are whole power
 * levels, shows the chosen range as a title and passes it to the shared filter view model.
 * onCreate must run the injector first, because initViews reads formattingUtils. A ShowPowerRange
 * route from the view model is written into the slider. The slider's change listener then reads it
 * back, formats the title and reports the range to the view model, so both directions pass through
 * the same listener.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.filter.state.PowerRange
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import com.google.android.material.slider.RangeSlider

class FilterChargingSpeedActivity : AbstractFilterActivity() {

    /**
     * Set by the injector call in onCreate; reading it before that call throws.
     */
    lateinit var formattingUtils: FormattingUtils

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FilterChargingSpeedActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_charging_speed)
        initViews()
        bindSliderListener()
    }

    /**
     * Assumes the slider holds exactly two values, lower thumb first; the float values are
     * truncated to Int, which loses nothing because stepSize is 1.
     */
    private fun readPowerRange(): PowerLevelRange {
        return PowerLevelRange(
                findViewById<RangeSlider>(ViewIds.power_range_slider).values[0].toInt(),
                findViewById<RangeSlider>(ViewIds.power_range_slider).values[1].toInt()
        )
    }

    private fun applyPowerRange(powerRange: PowerRange) {
        setSliderValues((PowerLevelRange.Companion).fromPowerRange(powerRange))
    }

    /**
     * Assigning values programmatically also notifies the change listener, so applying a route
     * from the view model updates the title and sends the range back as well.
     */
    private fun setSliderValues(value: PowerLevelRange) {
        findViewById<RangeSlider>(ViewIds.power_range_slider).values = listOf(
                value.minPowerLevel.toFloat(),
                value.maxPowerLevel.toFloat()
        )
    }

    private fun bindSliderListener() {
        findViewById<RangeSlider>(ViewIds.power_range_slider).addOnChangeListener { slider, value, fromUser ->
            // an empty range at level 0 is widened to (0, 1)
            if (readPowerRange() == PowerLevelRange(0, 0)) {
                // The new values fire the listener again with (0, 1), and that call takes the else
                // branch.
                setSliderValues(PowerLevelRange(0, 1))
            } else {
                val powerRange = readPowerRange().toPowerRange()
                // When the range has no upper bound, maxPowerInKw is null and the title shows
                // lastLevel as its upper figure instead.
                val chargingSpeedValue = ResourceHelper.getFormattedString(
                        R.string.filter_charging_speed_from_to,
                        formattingUtils.formatQuantity(powerRange.minPowerInKw.toDouble()),
                        formattingUtils.formatQuantity((powerRange.maxPowerInKw
                                ?: (PowerLevelRange.Companion).lastLevel).toDouble())
                )
                findViewById<TextView>(ViewIds.power_range_title).text = chargingSpeedValue
                viewModel.setPowerRange(powerRange)
            }
        }
    }

    private fun initViews() {
        findViewById<CustomToolbar>(ViewIds.filter_toolbar).setOnLeftButtonClickListener { onBackPressed() }
        findViewById<TextView>(ViewIds.min_power).text = formattingUtils.formatQuantity((PowerLevelRange.Companion).firstLevel.toDouble())
        findViewById<TextView>(ViewIds.max_power).text = formattingUtils.formatQuantity((PowerLevelRange.Companion).lastLevel.toDouble())
        findViewById<RangeSlider>(ViewIds.power_range_slider).apply {
            valueFrom = 0f // min level
            valueTo = (PowerLevelRange.Companion).levelCount.toFloat() // max level
            stepSize = 1f // single steps
        }
    }

    override fun handleRoute(route: FilterViewState) {
        when (route) {
            is FilterViewState.ShowPowerRange -> this.applyPowerRange(route.powerRange)
            else -> return
        }
    }
}
