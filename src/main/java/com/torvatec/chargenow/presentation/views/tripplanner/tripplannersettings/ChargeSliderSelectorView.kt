/*
 * A slide-in panel lets the user pick one charge percentage for trip planner settings, on a slider
 * moving in steps of 5 with range labels of 5 and 100. show() stores a variant and sets the title,
 * caption, start value and reset button for it, then animates the panel in; hide() slides it out.
 * The done button passes the shown variant and the current value to the registered listener. For
 * the dongle-connected variant, the panel remembers whether the confirmed value matched the dongle
 * reading, and resetUseDongleValue() restores the default of preselecting it.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.charge_slider_selector_view.view.*
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.ChargeSliderSelectorView.SliderVariant.*

class ChargeSliderSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context,
		attrs) {

	private val formatter: FormattingUtils = DefaultFormattingUtils()
	// A default until show() replaces it. The reset, change and done handlers all read whichever
	// variant was shown last.
	private var variant: SliderVariant = CurrentCharge(0)

	// Whether the dongle's value is preselected the next time the dongle variant is shown
	private var useDongleValue = true

	init {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.charge_slider_selector_view, rootView as ViewGroup, true)

		slider.stepSize = 5f
		setupRangeLabels()
		setupListeners()
	}

	// Truncates the slider's float, so 45.0 becomes 45.
	private val sliderValue: Int get() = slider.value.toInt()

	private fun clearCaptionDrawables() {
		slider_caption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		slider_caption.compoundDrawablePadding = 0
	}

	private fun setupListeners() {
		reset_button.setOnClickListener {
			val startValue: Int
			// Reset goes back to the dongle reading for the dongle variant and to the stored start
			// value otherwise. For example, CurrentChargeWithActiveDongleConnection(40, 70, name)
			// resets to 70.
			variant.apply {
				startValue = when (this) {
					is CurrentChargeWithActiveDongleConnection -> dongleValue
					else -> this.value
				}
			}
			setSliderValue(startValue)
		}

		// Fires on every change, including those made by setSliderValue during setup. It refreshes
		// the percentage text and, for the dongle variant, the caption.
		slider.addOnChangeListener { _, _, _ ->
			percentage_display.text = formatter.formatInteger(sliderValue)
			if (variant is CurrentChargeWithActiveDongleConnection) {
				updateCaption(variant as CurrentChargeWithActiveDongleConnection)
			}
		}
	}

	private fun setupRangeLabels() {
		// The layout preview uses literal text instead of the formatter.
		if (isInEditMode) {
			min_percentage.text = "5%"
			max_percentage.text = "100%"
			return
		}

		min_percentage.text = formatter.formatInteger(5)
		max_percentage.text = formatter.formatInteger(100)
	}

	private fun animatePanel(rootView: ViewGroup, visibility: Int) {
		// Set before the animation runs, so it reflects the target state rather than what is
		// currently on screen.
		visible = visibility == View.VISIBLE

		slider_overlay.visibility = visibility

		val transition = Slide()
		transition.setDuration(200)
		transition.addTarget(slider_content)
		// Must come before the visibility change, or that change happens without the 200 ms slide.
		TransitionManager.beginDelayedTransition(rootView, transition)
		slider_content.visibility = visibility
	}

	private fun updateCaption(currentVariant: CurrentChargeWithActiveDongleConnection) {
		// The caption shows the dot and the car name only while the slider equals the dongle
		// reading. Any other value shows the edited text.
		if (currentVariant.dongleValue == sliderValue) {
			slider_caption.apply {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_active, 0, 0, 0)
				compoundDrawablePadding = ResourceHelper.dpToPx(4f)
				text = ResourceHelper.getFormattedString(R.string.trip_planner_current_charge_for_car, currentVariant.carName)
			}

		} else {
			clearCaptionDrawables()
			slider_caption.setText(R.string.trip_planner_current_charge_edited)
		}
	}

	var visible = false
		private set

	private fun setSliderValue(value: Int) {
		slider.value = value.toFloat()
	}

	private fun setupViewsForVariant(variant: SliderVariant) {
		// Clears leftovers from the previous variant, because only the dongle branch adds the dot
		// and the reset button back.
		clearCaptionDrawables()
		reset_button.visibility = View.GONE

		when (variant) {
			is CurrentCharge -> {
				setSliderValue(variant.value)

				slider_toolbar.setTitle(R.string.trip_planner_current_charge)
				slider_caption.setText(R.string.trip_planner_current_charge_caption)
			}
			is CurrentChargeWithActiveDongleConnection -> {
				// With savedValue 40 and dongleValue 70, this shows 70 unless the last confirmed
				// value differed from the dongle reading.
				setSliderValue(if(useDongleValue) variant.dongleValue else variant.value )
				updateCaption(variant)

				slider_toolbar.setTitle(R.string.trip_planner_current_charge)

				reset_button.visibility = View.VISIBLE
			}
			is StopCharge -> {
				setSliderValue(variant.value)

				slider_toolbar.setTitle(R.string.trip_planner_min_charge_at_station)
				slider_caption.setText(R.string.trip_planner_min_charge_at_station_caption)
			}
			is DestinationCharge -> {
				setSliderValue(variant.value)

				slider_toolbar.setTitle(R.string.trip_planner_min_charge_at_destination)
				slider_caption.setText(R.string.trip_planner_min_charge_at_destination_caption)
			}
		}
	}

	fun hide(rootView: ViewGroup) {
		animatePanel(rootView, View.INVISIBLE)
	}

	fun resetUseDongleValue(){
		useDongleValue = true
	}

	fun show(rootView: ViewGroup, sliderVariant: SliderVariant) {
		// Must be stored before setupViewsForVariant runs, because setting the slider value
		// triggers the change listener, which reads this variant.
		variant = sliderVariant
		setupViewsForVariant(sliderVariant)
		animatePanel(rootView, View.VISIBLE)
	}

	fun setOnClickListener(listener: (SliderVariant, value: Int) -> Unit) {
		slider_done_button.setOnClickListener {
			listener.invoke(variant, sliderValue)

			if(variant is CurrentChargeWithActiveDongleConnection) {
				// A confirmed 60 against a dongle reading of 70 sets this to false, so the next
				// show starts from savedValue instead.
				useDongleValue = (variant as CurrentChargeWithActiveDongleConnection).dongleValue == sliderValue
			}
		}
	}

	fun setOnCloseClickListener(function: () -> Unit) {
		slider_toolbar.setOnRightButtonClickListener(function)
	}

	// value holds the start value; for the dongle variant it is savedValue, not dongleValue.
	sealed class SliderVariant(val value: Int) {
		data class CurrentCharge(val startValue: Int) : SliderVariant(startValue)
		data class CurrentChargeWithActiveDongleConnection(val savedValue: Int, val dongleValue: Int, val carName: String)
			: SliderVariant(savedValue)
		data class StopCharge(val startValue: Int) : SliderVariant(startValue)
		data class DestinationCharge(val startValue: Int) : SliderVariant(startValue)
	}
}
