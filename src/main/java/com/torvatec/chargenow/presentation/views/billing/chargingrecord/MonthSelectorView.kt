/*
 * Slide-in panel for choosing one of the last twelve months, newest first, on a wheel picker.
 * Construction inflates the layout and fills the picker from the current YearMonth, or from a
 * single placeholder label in the layout editor; the picker's change listener stores
 * selectedMonth. The done button reports that month to the callback from
 * setOnMonthSelectedListener, and show and hide animate the panel and track visible.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import org.threeten.bp.YearMonth

class MonthSelectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val monthFormatter: FormattingUtils = DefaultFormattingUtils()
    /**
     * Stays null until the user scrolls the picker; the done handler then falls back to the
     * current month.
     */
    private var selectedMonth: YearMonth? = null
    var visible = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.month_selector_view, rootView as ViewGroup, true)
        setUp()
    }

    private fun setUp() {
        // isInEditMode is true in the layout editor preview, where only a static label is shown
        // and no listeners are attached.
        if (!isInEditMode) {
            val now = YearMonth.now()
            // Twelve entries where months[i] is now.minusMonths(i), so picker index i equals the
            // offset passed to minusMonths.
            val months = (0 until 12L).map { now.minusMonths(it) }
            with(findViewById<NumberPicker>(ViewIds.month_picker)) {
                wrapSelectorWheel = false
                minValue = 0
                // Example: with now in March, index 0 shows March, index 1 February, and index 11
                // April of the previous year.
                maxValue = months.lastIndex
                displayedValues = months.map { monthFormatter.formatYearMonth(it) }.toTypedArray()
                setOnValueChangedListener { _, _, newVal -> selectedMonth = months[newVal] }
            }
            findViewById<CustomToolbar>(ViewIds.month_selector_toolbar).setOnRightButtonClickListener { hide() }
        } else {
            // Placeholder entry for the layout preview
            val months = listOf("Dezember 2020")
            with(findViewById<NumberPicker>(ViewIds.month_picker)) {
                wrapSelectorWheel = false
                minValue = 0
                maxValue = months.lastIndex
                displayedValues = months.toTypedArray()
            }
        }
    }

    private fun setContentVisibility(visibility: Int) {
        visible = visibility == View.VISIBLE
        findViewById<View>(ViewIds.month_selector_overlay).visibility = visibility
        val slide = Slide().apply {
            duration = 200
            addTarget(findViewById<LinearLayout>(ViewIds.month_selector_content))
        }
        // The slide targets only the content panel, so only its visibility change is animated.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, slide)
        findViewById<LinearLayout>(ViewIds.month_selector_content).visibility = visibility
    }

    fun show() = setContentVisibility(View.VISIBLE)
    fun hide() = setContentVisibility(View.INVISIBLE)

    fun setOnMonthSelectedListener(listener: (YearMonth) -> Unit) {
        findViewById<DCSButtonPrimary>(ViewIds.month_selector_done_button).setOnClickListener {
            // With no scroll yet, YearMonth.now() at click time stands in for picker index 0.
            listener(selectedMonth ?: YearMonth.now())
        }
    }
}
