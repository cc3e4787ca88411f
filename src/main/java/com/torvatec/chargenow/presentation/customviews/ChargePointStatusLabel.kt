/*
 * Shows a charge point's operational state as a pill with a colored dot, a colored label and a
 * background, all from the inflated charge_point_status_label layout. Callers use only setStatus,
 * which applies colors first and text second. Each step looks the child views up by id again
 * rather than caching them. AVAILABLE alone gets the success styling and every other state shares
 * one occupied look, while the text tells OFFLINE, UNKNOWN and the occupied states apart.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState
import com.torvatec.chargenow.R

class ChargePointStatusLabel : LinearLayout {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Attaching to this view with the third argument true makes the status text and dot
        // children reachable through findViewById as soon as construction ends.
        LayoutInflater.from(context).inflate(R.layout.charge_point_status_label, this, true)
    }

    private fun setupColors(poolState: ChargePointOperationalState) {
        when (poolState) {
            ChargePointOperationalState.AVAILABLE -> {
                findViewById<TextView>(ViewIds.charge_point_status_text).setTextColor(ResourceHelper.getColor(R.color.ui_success, context))
                findViewById<View>(ViewIds.charge_point_status_dot).background =
                    ResourceHelper.getDrawable(R.drawable.charge_point_status_dot_available, context)
                background = ResourceHelper.getDrawable(R.drawable.charge_point_status_background_available, context)
            }

            ChargePointOperationalState.UNKNOWN,
            ChargePointOperationalState.OFFLINE,
            ChargePointOperationalState.RESERVED,
            ChargePointOperationalState.CHARGING -> {
                findViewById<TextView>(ViewIds.charge_point_status_text).setTextColor(ResourceHelper.getColor(R.color.text_inactive, context))
                findViewById<View>(ViewIds.charge_point_status_dot).background =
                    ResourceHelper.getDrawable(R.drawable.charge_point_status_dot_occupied, context)
                background = ResourceHelper.getDrawable(R.drawable.charge_point_status_background_occupied, context)
            }
        }
    }

    private fun setupTexts(poolState: ChargePointOperationalState) {
        // Declared without a value, so every branch must assign it; a state left out of the when
        // fails to compile instead of showing a stale label.
        val textId: Int
        when (poolState) {
            ChargePointOperationalState.AVAILABLE -> {
                textId = R.string.availability_available
            }

            ChargePointOperationalState.OFFLINE -> {
                textId = R.string.availability_out_of_order
            }

            // Reserved and charging points both read as occupied.
            ChargePointOperationalState.RESERVED,
            ChargePointOperationalState.CHARGING -> {
                textId = R.string.availability_occupied
            }

            ChargePointOperationalState.UNKNOWN -> {
                textId = R.string.availability_unknown
            }
        }
        findViewById<TextView>(ViewIds.charge_point_status_text).setText(textId)
    }

    fun setStatus(poolState: ChargePointOperationalState) {
        setupColors(poolState)
        setupTexts(poolState)
    }
}
