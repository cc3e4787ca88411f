/*
 * Slide-in panel for choosing a ChargingType on a wheel picker. The constructor inflates the
 * layout and configures the picker, whose change listener keeps selectedType current; the done
 * button hands that value to the callback registered through setOnChargingTypeSelectedListener.
 * show and hide animate the panel and update visible.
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
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

class ChargingTypeSelectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Starts at ALL, matching picker index 0, so pressing done without scrolling reports ALL.
     */
    private var selectedType = ChargingType.ALL
    var visible = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.charging_type_selector_view, rootView as ViewGroup, true)
        setUp()
    }

    private fun setUp() {
        val types = ChargingType.values()
        with(findViewById<NumberPicker>(ViewIds.charging_type_picker)) {
            wrapSelectorWheel = false
            minValue = 0
            // Picker indices map directly to enum ordinals: with three types the range is 0..2,
            // and index 1 selects PUBLIC.
            maxValue = types.lastIndex
            displayedValues = types.map { ResourceHelper.getString(it.stringRes, this@ChargingTypeSelectorView.context) }.toTypedArray()
            setOnValueChangedListener { _, _, newVal -> selectedType = types[newVal] }
        }
        findViewById<CustomToolbar>(ViewIds.charging_type_selector_toolbar).setOnRightButtonClickListener { hide() }
    }

    private fun setContentVisibility(visibility: Int) {
        visible = visibility == View.VISIBLE
        findViewById<View>(ViewIds.charging_type_selector_overlay).visibility = visibility
        val slide = Slide().apply {
            duration = 200
            addTarget(findViewById<LinearLayout>(ViewIds.charging_type_selector_content))
        }
        // The slide targets only the content panel, so only its visibility change below is
        // animated.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, slide)
        findViewById<LinearLayout>(ViewIds.charging_type_selector_content).visibility = visibility
    }

    fun show() = setContentVisibility(View.VISIBLE)
    fun hide() = setContentVisibility(View.INVISIBLE)

    /**
     * Clicking done passes the current selectedType to the listener without calling hide(); the
     * toolbar's right button is what hides the panel.
     */
    fun setOnChargingTypeSelectedListener(listener: (ChargingType) -> Unit) {
        findViewById<DCSButtonPrimary>(ViewIds.charging_type_selector_done_button).setOnClickListener {
            listener(selectedType)
        }
    }
}
