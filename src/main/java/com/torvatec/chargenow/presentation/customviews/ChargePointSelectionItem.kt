/*
 * Renders one charge point row with its status label, split EVSE title, connector list and
 * start/stop charging buttons. setData must run before either button is clicked, because the click
 * handlers read the chargePoint it stores. setStartStopListener connects the buttons to a
 * ChargingListener. A click shows the loading overlay and disables the pressed button. A later
 * setCharging call hides the overlay and decides which of the two buttons is enabled.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.connector.list.ConnectorAdapter
import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState
import com.torvatec.chargenow.data.poistaticdata.ChargePoint
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonCharging
import com.torvatec.chargenow.R

class ChargePointSelectionItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var chargePoint: ChargePoint

    init {
        LayoutInflater.from(context).inflate(R.layout.charge_point_charging_item, this, true)
    }

    /**
     * Passing true enables only the stop button and passing false enables only the start button.
     * Either way it hides the overlay that a button click showed.
     */
    fun setCharging(active: Boolean) {
        findViewById<FrameLayout>(ViewIds.charge_point_loading_indicator).visibility = GONE
        findViewById<DCSButtonCharging>(ViewIds.btn_start_charging).isEnabled = !active
        findViewById<DCSButtonCharging>(ViewIds.btn_stop_charging).isEnabled = active
    }

    fun setData(chargePoint: ChargePoint, connectorInformation: List<ConnectorInformation>, operationalState: ChargePointOperationalState) {
        this.chargePoint = chargePoint
        findViewById<ChargePointStatusLabel>(ViewIds.status_label).setStatus(operationalState)
        // The title keeps the EVSE id up to and including the first asterisk, and the suffix holds
        // the rest. For example, "DE*ABC*E1" gives the title "DE*" and the suffix "ABC*E1".
        // Without an asterisk, the title is the whole id and the suffix is empty.
        findViewById<TextView>(ViewIds.charge_point_title).text = run {
            if (chargePoint.evseId.contains("*")) {
                chargePoint.evseId.substringBefore("*") + "*"
            } else {
                chargePoint.evseId
            }
        }
        findViewById<TextView>(ViewIds.charge_point_title_suffix).text = chargePoint.evseId.substringAfter("*", "")
        val adapter = ConnectorAdapter()
        adapter.updateConnectors(connectorInformation, operationalState)
        // Only OFFLINE changes the buttons here; other states leave their enabled flags as they
        // were, for example as set by an earlier setCharging.
        when (operationalState) {
            ChargePointOperationalState.OFFLINE -> {
                findViewById<DCSButtonCharging>(ViewIds.btn_start_charging).isEnabled = false
                findViewById<DCSButtonCharging>(ViewIds.btn_stop_charging).isEnabled = false
            }
            else -> { }
        }
        findViewById<RecyclerView>(ViewIds.connector_list_view).adapter = adapter
    }

    fun setStartStopListener(listener: ChargingListener) {
        findViewById<DCSButtonCharging>(ViewIds.btn_start_charging).setOnClickListener {
            findViewById<FrameLayout>(ViewIds.charge_point_loading_indicator).visibility = VISIBLE
            it.isEnabled = false
            listener.onStartCharging(chargePoint.evseId)
        }
        findViewById<DCSButtonCharging>(ViewIds.btn_stop_charging).setOnClickListener {
            findViewById<FrameLayout>(ViewIds.charge_point_loading_indicator).visibility = VISIBLE
            it.isEnabled = false
            listener.onStopCharging(chargePoint.evseId)
        }
    }

    interface ChargingListener {
        fun onStartCharging(evseId: String)
        fun onStopCharging(evseId: String)
    }
}
