/*
 * A sliding panel for choosing an arrival either at a clock time or after a duration, each with
 * its own TimePicker. The mode buttons set pickerMode, and its setter swaps which picker and
 * indicator are shown. show and hide move the content in or out with a slide and switch the
 * overlay, keeping the visible flag in step. The done listener reads the picker for the current
 * mode and reports the value as a LocalTime along with the mode.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.format.TimePickerKt
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import org.threeten.bp.LocalTime

class ArrivalTimePickerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    val visible: Boolean
        get() = _visible

    private var _visible = false

    /**
     * The initial value does not run the setter, so the first visibility comes from the layout.
     * Each later assignment reapplies visibility, even when the mode is unchanged.
     */
    var pickerMode = PickerMode.AT_TIME
        set(value) {
            when (value) {
                PickerMode.AT_TIME -> showAtPicker()
                PickerMode.AFTER_DURATION -> showAfterPicker()
            }

            field = value
        }

    init {
        val inflater = LayoutInflater.from(context)
        // The view has no parent during construction, so rootView resolves to this view and the
        // layout is inflated as its children.
        inflater.inflate(R.layout.view_arrival_time_picker, rootView as ViewGroup, true)

        bindModeButtons()

        val afterTimePicker: TimePicker = findViewById(ViewIds.arrival_after_time_picker)
        // The duration picker starts at 0:01, the lowest value MinuteClampListener allows.
        TimePickerKt.setTime(afterTimePicker, 0, 1)
        afterTimePicker.setOnTimeChangedListener(MinuteClampListener)
    }

    private fun bindModeButtons() {
        val atTitle: DCSButtonQuaternary = findViewById(ViewIds.arrival_time_picker_at_text)
        atTitle.setOnClickListener { pickerMode = PickerMode.AT_TIME }

        val afterTitle: DCSButtonQuaternary = findViewById(ViewIds.arrival_time_picker_after_text)
        afterTitle.setOnClickListener { pickerMode = PickerMode.AFTER_DURATION }
    }

    private fun showAfterPicker() {
        findViewById<View>(ViewIds.arrival_time_picker_after_indicator).visibility = View.VISIBLE
        findViewById<View>(ViewIds.arrival_time_picker_at_indicator).visibility = View.INVISIBLE
        findViewById<TimePicker>(ViewIds.arrival_after_time_picker).visibility = View.VISIBLE
        findViewById<TimePicker>(ViewIds.arrival_at_time_picker).visibility = View.INVISIBLE
    }

    private fun showAtPicker() {
        findViewById<View>(ViewIds.arrival_time_picker_at_indicator).visibility = View.VISIBLE
        findViewById<View>(ViewIds.arrival_time_picker_after_indicator).visibility = View.INVISIBLE
        findViewById<TimePicker>(ViewIds.arrival_at_time_picker).visibility = View.VISIBLE
        findViewById<TimePicker>(ViewIds.arrival_after_time_picker).visibility = View.INVISIBLE
    }

    fun hide(rootView: ViewGroup) {
        _visible = false

        findViewById<View>(ViewIds.arrival_time_picker_overlay).visibility = View.INVISIBLE
        val transition = Slide()
        transition.duration = 200
        transition.addTarget(findViewById<ConstraintLayout>(ViewIds.arrival_time_picker_content))
        // Called before the visibility change so the transition records the start state. Setting
        // visibility first would skip the slide. rootView must contain the content view.
        TransitionManager.beginDelayedTransition(rootView, transition)
        findViewById<ConstraintLayout>(ViewIds.arrival_time_picker_content).visibility = View.INVISIBLE
    }

    fun show(rootView: ViewGroup) {
        _visible = true

        // The overlay appears at once, and only the content slides over 200 ms.
        findViewById<View>(ViewIds.arrival_time_picker_overlay).visibility = View.VISIBLE
        val transition = Slide()
        transition.duration = 200
        transition.addTarget(findViewById<ConstraintLayout>(ViewIds.arrival_time_picker_content))
        TransitionManager.beginDelayedTransition(rootView, transition)
        findViewById<ConstraintLayout>(ViewIds.arrival_time_picker_content).visibility = View.VISIBLE
    }

    /**
     * Writes to whichever picker the current mode shows, so set pickerMode before calling this.
     */
    fun setDuration(hours: Int, minutes: Int) {
        when (pickerMode) {
            PickerMode.AT_TIME -> {
                TimePickerKt.setTime(findViewById<TimePicker>(ViewIds.arrival_at_time_picker), hours, minutes)
            }
            PickerMode.AFTER_DURATION -> {
                TimePickerKt.setTime(findViewById<TimePicker>(ViewIds.arrival_after_time_picker), hours, minutes)
            }
        }
    }

    fun setOnCloseClickListener(function: () -> Unit) {
        findViewById<CustomToolbar>(ViewIds.slider_toolbar).setOnRightButtonClickListener(function)
    }

    fun setOnDoneClickListener(handleDuration: (LocalTime, PickerMode) -> Unit) {
        findViewById<DCSButtonPrimary>(ViewIds.arrival_time_picker_done_button).setOnClickListener {
            when (pickerMode) {
                PickerMode.AT_TIME -> {
                    // The picker value is read as seconds of the day. In duration mode, for
                    // example, 1 h 30 min becomes the LocalTime 01:30.
                    val time = LocalTime.ofSecondOfDay(TimePickerKt.getTime(findViewById<TimePicker>(ViewIds.arrival_at_time_picker)))
                    handleDuration(time, PickerMode.AT_TIME)
                }
                PickerMode.AFTER_DURATION -> {
                    val time = LocalTime.ofSecondOfDay(TimePickerKt.getTime(findViewById<TimePicker>(ViewIds.arrival_after_time_picker)))
                    handleDuration(time, PickerMode.AFTER_DURATION)
                }
            }
        }
    }

    /**
     * The at-picker follows the device's 12/24-hour setting. The duration picker is always
     * 24-hour, so hours run 0 to 23 with no AM/PM.
     */
    fun setup24HourView() {
        findViewById<TimePicker>(ViewIds.arrival_at_time_picker).setIs24HourView(DateFormat.is24HourFormat(context))
        findViewById<TimePicker>(ViewIds.arrival_after_time_picker).setIs24HourView(true)
    }

    enum class PickerMode {
        AT_TIME,
        AFTER_DURATION
    }

    // Keeps the picked duration at one minute or more
    private object MinuteClampListener : TimePicker.OnTimeChangedListener {
        override fun onTimeChanged(picker: TimePicker, hourOfDay: Int, minute: Int) {
            // Only 0:00 is caught. Scrolling to 0:00 snaps back to 0:01, and any value with a
            // nonzero hour passes.
            if (hourOfDay == 0 && minute < 1) {
                TimePickerKt.setTime(picker, 0, 1)
            }
        }
    }

}
