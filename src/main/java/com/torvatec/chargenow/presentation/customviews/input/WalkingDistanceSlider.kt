/*
 * Shows a slider for a walking distance in metres, with a label for the chosen distance and an
 * estimated walking time next to it. Every slider change and every setSliderValue call runs
 * updateLabels, which derives the time from maxDistanceMeters, taken as metres walked per hour.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.R
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt

class WalkingDistanceSlider(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val maxDistanceMeters: Double = 4500.0
    val formattingUtils: DefaultFormattingUtils = DefaultFormattingUtils()

    init {
        LayoutInflater.from(context).inflate(R.layout.slider_walking_distance, this, true)

        setupSlider()

        // The end labels are fixed at 50 and 1000 and are not read from the slider.
        findViewById<TextView>(R.id.slider_min_value).text = formattingUtils.formatDistance(50)
        findViewById<TextView>(R.id.slider_max_value).text = formattingUtils.formatDistance(1000)
    }

    private fun setupSlider() {
        findViewById<Slider>(R.id.slider).addOnChangeListener { _, value, _ ->
            updateLabels(value)
        }
    }

    private fun updateLabels(distanceInMeter: Float) {
        // With maxDistanceMeters as metres per hour, 750 m gives 750 / 4500 × 3600 = 600 s.
        val durationInSeconds = (distanceInMeter / maxDistanceMeters) * 60.0 * 60.0
        val formattedDistance = formattingUtils.formatDistance(distanceInMeter.toInt())
        findViewById<TextView>(R.id.slider_value_representation).text = formattedDistance

        // Distances under 75 m come to less than 60 s and show as below 60 s; for example, 50 m
        // gives 40 s.
        if (durationInSeconds < 60.0) {
            val shortWalkingTime = "<" + formattingUtils.formatSeconds(60, FormattingUtils.FormatWidth.SHORT)
            findViewById<TextView>(R.id.slider_second_value_representation).text = " / $shortWalkingTime"
        } else {
            val formattedWalkingTime = formattingUtils.formatSeconds(durationInSeconds.roundToInt(), FormattingUtils.FormatWidth.SHORT)
            findViewById<TextView>(R.id.slider_second_value_representation).text = " / $formattedWalkingTime"
        }
    }

    fun setSliderValue(newValue: Int) {
        val value = newValue.toFloat()
        findViewById<Slider>(R.id.slider).setValue(value)
        updateLabels(value)
    }

    fun getSliderValue(): Int {
        // The float value is truncated toward zero, so 749.9 reads as 749.
        return findViewById<Slider>(R.id.slider).getValue().toInt()
    }
}
