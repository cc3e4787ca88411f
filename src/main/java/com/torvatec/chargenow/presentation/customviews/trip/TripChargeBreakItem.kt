/*
 * A row in the trip steps that shows a charge-only stop: the charge duration and the levels
 * charged from and to. setData tints the cable and arrow icons and the from and to texts with the
 * success colour when the step is valid, and with the error colour otherwise. The duration text
 * uses the primary text colour for a valid step and the error colour otherwise, so an invalid step
 * is red throughout.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.config.Limit
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.R

class TripChargeBreakItem
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.trip_charge_break_item, this, true)
    }

    fun setData(isValidStep: Boolean, chargeDuration: Limit, chargeFrom: String, chargeTo: String) {

        // success color for a valid step, error color otherwise

        val transportColor = if (isValidStep) {
            ResourceHelper.getColor(R.color.text_success)
        } else {
            ResourceHelper.getColor(R.color.navigation_error)
        }

        findViewById<ImageView>(ViewIds.trip_step_cable).setColorFilter(transportColor)
        findViewById<TextView>(ViewIds.trip_step_charge_from).setTextColor(transportColor)
        findViewById<ImageView>(ViewIds.trip_step_to).setColorFilter(transportColor)
        findViewById<TextView>(ViewIds.trip_step_charge_to).setTextColor(transportColor)

        // Unlike the amenity break row, this row also recolours the duration, which is why it
        // needs a second colour choice.
        val chargeDurationColor = if (isValidStep) {
            ResourceHelper.getColor(R.color.text_primary)
        } else {
            ResourceHelper.getColor(R.color.navigation_error)
        }

        findViewById<TextView>(ViewIds.trip_step_duration).setTextColor(chargeDurationColor)

        // The Limit is formatted with toNarrowText, the same formatter the amenity break row uses
        // for its durations.
        findViewById<TextView>(ViewIds.trip_step_duration).text = toNarrowText(chargeDuration)
        findViewById<TextView>(ViewIds.trip_step_charge_from).text = chargeFrom
        findViewById<TextView>(ViewIds.trip_step_charge_to).text = chargeTo
    }
}
