/*
 * A LinearLayout that inflates a slide-in overlay for choosing a driving speed with a Material
 * slider, shown by showSlider and dismissed by hideSlider. showSlider must run first, because it
 * stores the root view that the slide transition runs in and the recommended speed used by the
 * reset button and the caption. Until then, hideSlider and reset do nothing. Every slider change
 * refreshes the formatted speed text and the caption, and setOnDoneListener hands the chosen
 * integer speed to the caller after hiding.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import com.google.android.material.slider.Slider

/**
 * Allows the user to select his driving speed by using a slider.
 * @param context: Context
 * @param attrs: AttributeSet
 */
class DrivingSpeedSliderSelectorView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val speedFormatter: FormattingUtils = DefaultFormattingUtils()

    /**
     * Changed only in animateOverlay, where it becomes true on VISIBLE and false otherwise.
     */
    var visible: Boolean = false
        private set
    /**
     * Stays null until showSlider runs, so an earlier hideSlider call skips the animation
     * entirely.
     */
    private var sliderRoot: ViewGroup? = null
    private var recommendedMaxSpeed: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.driving_speed_slider_selector_view, rootView as ViewGroup, true)
        // In the layout editor preview, isInEditMode is true, so the listener wiring and label
        // formatting are skipped.
        if (!isInEditMode) {
            configureSlider()
            setupListeners()
        }
    }

    /**
     * Hooks up the toolbar, the done and reset buttons and the slider change listener.
     */
    private fun setupListeners() {

        findViewById<CustomToolbar>(ViewIds.slider_toolbar)
                .setOnRightButtonClickListener { hideSlider() }

        // This default handler only hides the overlay. A view keeps a single click listener, so
        // setOnDoneListener replaces it.
        findViewById<DCSButtonPrimary>(ViewIds.slider_done_button)
                .setOnClickListener { hideSlider() }

        findViewById<TextView>(ViewIds.reset_button).setOnClickListener {
            recommendedMaxSpeed?.let { setSliderValue(it) }
        }

        findViewById<Slider>(ViewIds.slider)
                .addOnChangeListener { _, _, _ ->
                    updateDisplay()
                }
    }

    private fun getSliderValue() = findViewById<Slider>(ViewIds.slider).value.toInt()

    /**
     * Sets the slider step size and the min/max speed labels.
     */
    private fun configureSlider() {
        findViewById<Slider>(ViewIds.slider).apply {
            // Material Slider requires values on the step grid from valueFrom, so any drivingSpeed
            // passed to showSlider has to land on a 5-unit step.
            stepSize = 5f
        }

        // These labels are fixed at 50 and 180 and are not read from the slider's own range.
        findViewById<TextView>(ViewIds.min_driving_speed).text = speedFormatter.formatSpeed(50.0)
        findViewById<TextView>(ViewIds.max_driving_speed).text = speedFormatter.formatSpeed(180.0)
    }

    private fun animateOverlay(rootView: ViewGroup, visibility: Int) {
        visible = visibility == View.VISIBLE

        val masterTransition = Slide().apply {
            this.setDuration(200L)
            addTarget(findViewById<LinearLayout>(ViewIds.slider_content))
        }

        // The overlay changes before the transition begins, so it switches instantly, and only
        // slider_content, the transition's target, slides.
        findViewById<View>(ViewIds.slider_overlay).visibility = visibility
        TransitionManager.beginDelayedTransition(rootView, masterTransition)
        findViewById<LinearLayout>(ViewIds.slider_content).visibility = visibility
    }

    private fun updateDisplay() {
        findViewById<TextView>(ViewIds.driving_speed_display).text = speedFormatter.formatSpeed(getSliderValue().toDouble())
        // With a recommended speed of 120, a slider value of 120 shows the default caption and 125
        // shows the edited one.
        findViewById<TextView>(ViewIds.slider_caption).text = when (getSliderValue()) {
            recommendedMaxSpeed -> ResourceHelper.getString(R.string.car_selection_driving_speed_caption_default_speed)
            else -> ResourceHelper.getString(R.string.car_selection_driving_speed_caption_edited_speed)
        }
    }

    private fun setSliderValue(value: Int) {
        findViewById<Slider>(ViewIds.slider).value = value.toFloat()
    }

    fun hideSlider() {
        sliderRoot?.let { animateOverlay(it, View.INVISIBLE) }
    }

    fun showSlider(rootView: ViewGroup, recommendedMaxSpeed: Int, drivingSpeed: Int) {
        sliderRoot = rootView
        this.recommendedMaxSpeed = recommendedMaxSpeed

        // The value is set before updateDisplay so the text matches drivingSpeed before the
        // overlay slides in.
        setSliderValue(drivingSpeed)
        updateDisplay()

        animateOverlay(rootView, View.VISIBLE)
    }

    fun setOnDoneListener(f: (Int) -> Unit) {
        findViewById<DCSButtonPrimary>(ViewIds.slider_done_button).setOnClickListener {
            // The overlay hides first, then the callback gets the slider value truncated to an
            // Int.
            hideSlider()
            f(getSliderValue())
        }
    }
}
