/*
 * Offers a slide-in panel that uses a 24-hour time picker as a duration input in hours and
 * minutes, with a lower limit of ten minutes enforced on each change. The picker starts at 0:00,
 * and the limit listener is added after that, so the starting value is not raised until the user
 * changes it. The done button passes the picker's value to the caller, and show and hide slide the
 * content in and out while toggling the overlay.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.torvatec.chargenow.format.TimePickerKt
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.view_duration_picker.view.*

class DurationPickerView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    // Changed only by show and hide; callers can read it but not set it.
    var visible: Boolean = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_duration_picker, rootView as ViewGroup, true)

        with(duration_time_picker) {
            setIs24HourView(true)
            TimePickerKt.setTime(this, 0, 0)
            // A duration below ten minutes is raised to ten minutes.
            setOnTimeChangedListener { view, hour, minute ->
                if (hour == 0 && minute < 10) {
                    // Example: a pick of 0:05 becomes 0:10, while 1:05 stays as it is because the
                    // hour is not zero.
                    TimePickerKt.setTime(view, 0, 10)
                }
            }
        }
    }

    fun setDuration(hours: Long, minutes: Long) {
        // Both Long values are narrowed with toInt before being applied.
        TimePickerKt.setTime(duration_time_picker, hours.toInt(), minutes.toInt())
    }

    fun hide(rootView: ViewGroup) {
        visible = false

        duration_picker_overlay.visibility = View.INVISIBLE
        val transition: Transition = Slide()
        transition.setDuration(200)
        transition.addTarget(duration_picker_content)
        TransitionManager.beginDelayedTransition(rootView, transition)
        duration_picker_content.visibility = View.INVISIBLE
    }

    fun show(rootView: ViewGroup) {
        visible = true
        duration_picker_overlay.visibility = View.VISIBLE
        val transition: Transition = Slide()
        transition.setDuration(200)
        transition.addTarget(duration_picker_content)
        TransitionManager.beginDelayedTransition(rootView, transition)
        duration_picker_content.visibility = View.VISIBLE
    }

    fun setOnDoneClickListener(handleDuration: (Long) -> Unit) {
        with(duration_time_picker_done_button) {
            setOnClickListener {
                handleDuration(TimePickerKt.getTime(this@DurationPickerView.duration_time_picker))
            }
        }
    }

    fun setOnCloseClickListener(function: () -> Unit) {
        with(slider_toolbar) {
            // The caller's function is attached directly, so closing does not reset the picker
            // value.
            setOnRightButtonClickListener(function)
        }
    }
}
