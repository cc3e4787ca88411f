/*
 * Provides a slide-in panel for picking a departure date and time, with tabs that switch between a
 * date picker and a time picker and show the current choice as labels. Every change to either
 * picker runs clampTimePicker, which moves a time earlier than now forward, and then refreshes the
 * matching tab label from preSelectedDate. The done button stores the picker value in selectedDate
 * and hands it to the caller. The close button puts the pickers back to selectedDate, so
 * unconfirmed edits are dropped. show and hide animate the content and toggle the overlay, and
 * getSelectedDateTime gives the picked value or now, whichever is later.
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
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.format.TimePickerKt
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.departure_selector_view.view.*
import java.util.Calendar as Calendar2
import java.util.Calendar

class DepartureSelectorView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Set to true by show and false by hide; nothing in this class reads it.
     */
    var isVisible: Boolean = false

    /**
     * Last value read from the pickers, refreshed on every picker change, tab click and show; the
     * tab labels are formatted from it. Holds construction time until the first refresh.
     */
    private var preSelectedDate: Calendar2 = Calendar2.getInstance()
    /**
     * Value last confirmed with the done button; the close button restores the pickers to it.
     * Until the first confirmation it holds construction time.
     */
    private var selectedDate: Calendar2 = Calendar2.getInstance()
    private val formattingUtils: DefaultFormattingUtils = DefaultFormattingUtils()

    init {
        LayoutInflater.from(context).inflate(R.layout.departure_selector_view, rootView as ViewGroup, true)
        val initialCal = Calendar2.getInstance()

        initPickers(initialCal)
        setupButtons()
        initTabLabels()
    }

    /**
     * Moves the time picker forward so that a departure time which has
     * already passed cannot be selected.
     */
    private fun clampTimePicker() {
        preSelectedDate = readDateTimeFromPickers()
        val now = Calendar2.getInstance()

        // Runs only when the combined date and time lie before now; the picker's hours and minutes
        // are then compared with now's fields separately.
        if (preSelectedDate.before(now)) {
            val minutes = TimePickerKt.getMinutes(departure_selector_time_picker)
            val hours = TimePickerKt.getHours(departure_selector_time_picker)
            // Example with now at 14:30: a picked 14:10 has 10 < 30 and 14 <= 14, so the picker
            // jumps to 14:30.
            if (minutes < now.get(Calendar.MINUTE) && hours <= now.get(Calendar.HOUR_OF_DAY)) {
                TimePickerKt.setTime(departure_selector_time_picker, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
            }
            // hours was read before the call above. With now at 14:30, a picked 13:45 skips the
            // first branch because 45 is not below 30, and here only the hour is set to 14.
            if (hours < now.get(Calendar.HOUR_OF_DAY)) {
                TimePickerKt.setHours(departure_selector_time_picker, now.get(Calendar.HOUR_OF_DAY))
            }
        }
    }

    private fun readDateTimeFromPickers(): Calendar2 {
        val calendar = Calendar2.getInstance()
        // Calendar.set with these fields leaves seconds and milliseconds as they were when
        // getInstance was called.
        calendar.set(departure_selector_date_picker.year, departure_selector_date_picker.month, departure_selector_date_picker.dayOfMonth, TimePickerKt.getHours(departure_selector_time_picker), TimePickerKt.getMinutes(departure_selector_time_picker))
        return calendar
    }

    private fun initPickers(initialCal: Calendar2) {
        with(departure_selector_time_picker) {
            setOnTimeChangedListener { _, _, _ ->
                clampTimePicker()
                // The label uses preSelectedDate as read at the start of clampTimePicker. The
                // explicit outer receiver makes the synthetic tab lookup run on this view rather
                // than on the time picker that with has made the receiver.
                this@DepartureSelectorView.departure_selector_time_tab.text = formattingUtils.formatTime(preSelectedDate.time)
            }
        }

        with(departure_selector_date_picker) {
            // Set to one second before construction time, so the construction day stays selectable
            // and earlier days do not.
            minDate = initialCal.timeInMillis - 1000
            // init both shows the construction day and registers the change listener;
            // Calendar.DATE gives the day of the month.
            init(
                initialCal.get(Calendar.YEAR),
                initialCal.get(Calendar.MONTH),
                initialCal.get(Calendar.DATE)
            ) { _, _, _, _ ->
                clampTimePicker()

                this@DepartureSelectorView.departure_selector_date_tab.text = formattingUtils.formatEpochDate(preSelectedDate.timeInMillis)
            }
        }
    }

    private fun setupButtons() {
        with(departure_selector_reset_button) {
            setOnClickListener {
                resetToPreSelected()
            }
        }

        with(departure_selector_date_tab) {
            setOnClickListener {
                // Showing the date picker and its indicator hides the time picker and its
                // indicator; the time tab below does the reverse.
                departure_selector_date_picker.visibility = View.VISIBLE
                departure_selector_date_indicator.visibility = View.VISIBLE
                departure_selector_time_picker.visibility = View.GONE
                departure_selector_time_indicator.visibility = View.GONE
                preSelectedDate = readDateTimeFromPickers()
            }
        }

        with(departure_selector_time_tab) {
            setOnClickListener {
                departure_selector_date_picker.visibility = View.GONE
                departure_selector_date_indicator.visibility = View.GONE
                departure_selector_time_picker.visibility = View.VISIBLE
                departure_selector_time_indicator.visibility = View.VISIBLE
                preSelectedDate = readDateTimeFromPickers()
            }
        }
    }

    fun setup24hFormat(is24HFormat: Boolean) {
        departure_selector_time_picker.setIs24HourView(is24HFormat)
    }

    /**
     * Moves both pickers to the current date and time; preSelectedDate is not used.
     */
    private fun resetToPreSelected() {
        val now = Calendar2.getInstance()
        departure_selector_date_picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(
            Calendar.DATE))
        TimePickerKt.setTime(departure_selector_time_picker, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    }

    private fun resetToSelected() {
        // Restores both pickers to the last confirmed selectedDate, dropping any edits made since.
        departure_selector_date_picker.updateDate(
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DATE)
        )
        TimePickerKt.setTime(departure_selector_time_picker, selectedDate.get(Calendar.HOUR_OF_DAY),
            selectedDate.get(Calendar.MINUTE)
        )
    }

    private fun initTabLabels() {
        with(departure_selector_time_tab) {
            text = formattingUtils.formatTime(preSelectedDate.time)
        }
        with(departure_selector_date_tab) {
            text = formattingUtils.formatEpochDate(preSelectedDate.timeInMillis)
        }
    }

    /**
     * Calculate which departure time we will use as the selected time.
     * This is the user selected time if that is not in the past. If it is in the past,
     * use the current time.
     */
    fun getSelectedDateTime(): Calendar2 {
        val now = Calendar2.getInstance()
        val pickedDate = readDateTimeFromPickers()
        // Example: a pick of 09:00 today read at 10:15 yields now, 10:15, while a pick for
        // tomorrow is returned as read.
        return if (pickedDate.before(now)) {
            now
        } else {
            pickedDate
        }
    }

    fun hide(rootView: ViewGroup) {
        isVisible = false

        departure_selector_overlay.visibility = View.INVISIBLE
        val transition: Transition = Slide()
        transition.setDuration(200)
        transition.addTarget(departure_selector_content)
        // beginDelayedTransition must come before the visibility change so that the change is
        // captured and played as a 200 ms slide; the overlay above switches at once.
        TransitionManager.beginDelayedTransition(rootView, transition)
        departure_selector_content.visibility = View.INVISIBLE
    }

    fun show(rootView: ViewGroup) {
        isVisible = true
        departure_selector_overlay.visibility = View.VISIBLE
        val transition: Transition = Slide()
        transition.setDuration(200)
        transition.addTarget(departure_selector_content)
        TransitionManager.beginDelayedTransition(rootView, transition)
        departure_selector_content.visibility = View.VISIBLE
        // Clamping on show catches a stored time that has fallen into the past while hidden, and
        // the read after it stores the clamped value.
        clampTimePicker()
        preSelectedDate = readDateTimeFromPickers()
    }

    fun setOnDoneClickListener(handleDate: (Calendar2) -> Unit) {
        with(departure_selector_done_button) {
            setOnClickListener {
                selectedDate = readDateTimeFromPickers()
                // The picker value is read again for the callback, and unlike getSelectedDateTime
                // it is not replaced by now when it lies in the past.
                handleDate(readDateTimeFromPickers())
            }
        }
    }

    fun setOnCloseClickListener(function: () -> Unit) {
        with(departure_selector_toolbar) {
            setOnRightButtonClickListener {
                // The pickers are reset before the caller's close action runs.
                resetToSelected()
                function()
            }
        }
    }
}
