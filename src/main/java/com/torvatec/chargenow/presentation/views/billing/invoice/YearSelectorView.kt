/*
 * A year picker that slides up as an overlay, with Done and close actions. Callers set years,
 * which rebuilds the picker, then call showOverlay. Done passes a year to the registered listener,
 * while the toolbar's right button only hides the overlay.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.year_selector_view.view.*
import java.util.Calendar

class YearSelectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var years: List<Int> = listOf()
        set(value) {
            field = value
            // The picked year is reset here so that a year from the previous list is never
            // reported for the new one.
            selectedYear = null
            setupView(value)
        }

    private var yearSelectorVisible = false
    /**
     * This stays null until the user scrolls the picker. Done then falls back to the year shown in the picker.
     */
    private var selectedYear: Int? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.year_selector_view, rootView as ViewGroup, true)

        if (isInEditMode) {
            // Only the layout preview gets this placeholder list, because real callers always set
            // years.
            setupView(listOf(2021))
        }
    }

    private fun setOverlayVisibility(visibility: Int) {
        yearSelectorVisible = visibility == View.VISIBLE
        year_selector_overlay.visibility = visibility

        val slideFromBottom = Slide()
        slideFromBottom.setDuration(200L)
        slideFromBottom.addTarget(year_selector_content)
        // The delayed transition starts before the content's visibility changes, so that change
        // slides in or out over 200 ms. The overlay itself switches at once.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, slideFromBottom)

        year_selector_content.visibility = visibility
    }

    private fun setupView(yearList: List<Int>) {
        year_picker.wrapSelectorWheel = false
        // The picker's values are indexes into yearList, shown through displayedValues. The old
        // labels are cleared before the range changes, then replaced with one label for each
        // index. For example, 2019 to 2023 gives values 0 to 4.
        year_picker.displayedValues = null
        year_picker.minValue = 0
        year_picker.maxValue = yearList.lastIndex
        year_picker.displayedValues = yearList.map { year -> year.toString() }.toTypedArray()

        year_picker.setOnValueChangedListener { _, _, newVal ->
            selectedYear = yearList[newVal]
        }

        year_selector_toolbar.setOnRightButtonClickListener {
            hideOverlay()
        }
    }

    fun hideOverlay() {
        setOverlayVisibility(View.INVISIBLE)
    }

    fun isOverlayVisible() = yearSelectorVisible

    fun showOverlay() {
        setOverlayVisibility(View.VISIBLE)
    }

    fun setOnYearSelectedListener(listener: (Int) -> Unit) {
        year_selector_done_button.setOnClickListener {
            val defaultYear = com.ibm.icu.util.Calendar.getInstance().get(Calendar.YEAR)
            // The year falls back in order: first the scrolled year, then the year at the picker's
            // current index, which covers an untouched picker, and last the current year.
            listener(selectedYear ?: years.getOrNull(year_picker.value) ?: defaultYear)
        }
    }
}
