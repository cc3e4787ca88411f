/*
 * Shows details for one active connector type. A row of connector views comes from
 * ConnectorContainerView, and the availability, plug type, power, cable and pricing fields follow
 * the active view. setConnectors fills the row and activates the view matching the previous
 * selection, else the one passed in, else the first. onConnectorSelected switches the active view.
 * Both paths end in setActiveConnector, which flags the view and fills the fields through setData.
 * setPricingInfoState separately chooses which pricing variant is visible.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.TextViewStylingKt.applyPoiPricingStyle
import com.torvatec.chargenow.format.PlugResourcesKt.resourceId as plugTypeResId
import com.torvatec.chargenow.format.PowerTypeResourcesKt.resourceId as powerTypeResId
import com.torvatec.chargenow.R

class ConnectorsInformationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ConnectorView.ConnectorSelectionListener {

    /**
     * Remembers the selection, so a later setConnectors call reselects the same type and power
     * level instead of resetting it.
     */
    private var activeConnectorInformation: ConnectorInformation? = null
    private val priceFormatter: FormattingUtils = DefaultFormattingUtils()
    /**
     * Null until setConnectors runs; setData passes it to PricingDataView as it is.
     */
    private var pricingClickListener: PricingDataView.OnLinkClickListener? = null

    /**
     * Returns null for null input or when no view has the same connector type and power level; the
     * first match wins.
     */
    private fun findConnectorView(connectorInformation: ConnectorInformation?): ConnectorView? {
        connectorInformation?.let { connectorInfo ->
            return findViewById<ConnectorContainerView>(ViewIds.connectors_layout).connectorViews.firstOrNull {
                connectorInfo.connectorType == it.connectorInformation?.connectorType && connectorInfo.powerLevel == it.connectorInformation?.powerLevel
            }
        }
        return null
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.connectors_information_layout, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
        findViewById<ConnectorContainerView>(ViewIds.connectors_layout).setParentView(this)
        applyPoiPricingStyle(findViewById<TextView>(ViewIds.pool_details_costs))
    }

    private fun setActiveConnector(connectorView: ConnectorView) {
        connectorView.active = true
        connectorView.setArrowVisible(true)
        setData(connectorView.connectorInformation)
        activeConnectorInformation = connectorView.connectorInformation
    }

    /**
     * Null input leaves every field unchanged.
     */
    private fun setData(connectorInformation: ConnectorInformation?) {
        if (connectorInformation == null) {
            return
        }
        // When all connectors are of unknown status this shows ?/total, such as ?/4; otherwise it
        // shows available/total, such as 2/4.
        if (connectorInformation.unknownConnectors == connectorInformation.totalConnectors) {
            findViewById<TextView>(ViewIds.connector_information_availability).text = String.format("%s/%s", "?", connectorInformation.totalConnectors)
        } else {
            findViewById<TextView>(ViewIds.connector_information_availability).text = String.format("%s/%s", connectorInformation.availableConnectors, connectorInformation.totalConnectors)
        }
        findViewById<TextView>(ViewIds.connector_information_plug_type).text = resources.getString(plugTypeResId(connectorInformation.connectorType))
        val powerLevel = resources.getString(powerTypeResId(connectorInformation.phaseType))
        val powerLevelText = priceFormatter.formatPowerLevel(powerLevel, connectorInformation.powerLevel)
        findViewById<TextView>(ViewIds.connector_information_power_level).text = powerLevelText
        findViewById<TextView>(ViewIds.connector_information_attached_cables).text = connectorInformation.attachedCables.toString()
        // A TextView only runs a marquee while selected, if its layout asks for one.
        findViewById<TextView>(ViewIds.connector_information_power_level).isSelected = true
        findViewById<TextView>(ViewIds.connector_information_attached_cables).isSelected = true
        findViewById<TextView>(ViewIds.connector_information_availability).isSelected = true
        findViewById<TextView>(ViewIds.connector_information_plug_type).isSelected = true

        // With no pricing data yet, the pricing list is hidden and the loading indicator is shown
        // instead.
        connectorInformation.pricingData?.let {
            val pricingView: PricingDataView = findViewById(ViewIds.connector_information_pricing_data_view)
            pricingView.setPricingData(it, pricingClickListener)
            findViewById<LinearLayout>(ViewIds.pricing_container).visibility = View.VISIBLE
            findViewById<View>(ViewIds.pricing_loading_indicator).visibility = View.GONE
        } ?: run {
            findViewById<LinearLayout>(ViewIds.pricing_container).visibility = View.GONE
            findViewById<View>(ViewIds.pricing_loading_indicator).visibility = View.VISIBLE
        }

    }

    /**
     * Clears the active flag and arrow on every other view first, so only the tapped view ends up
     * active.
     */
    override fun onConnectorSelected(connectorView: ConnectorView) {
        findViewById<ConnectorContainerView>(ViewIds.connectors_layout).connectorViews.forEach {
            if (it != connectorView) {
                it.active = false
                it.setArrowVisible(false)
            }
        }
        setActiveConnector(connectorView)
    }

    fun setConnectors(connectors: List<ConnectorInformation>, connectorInformation: ConnectorInformation?, clickListener: PricingDataView.OnLinkClickListener) {
        pricingClickListener = clickListener
        findViewById<ConnectorContainerView>(ViewIds.connectors_layout).setConnectors(connectors, false)
        // Works as activeConnectorInformation ?: connectorInformation, so an earlier selection
        // beats the caller's choice. If neither matches, the first view is used; an empty list
        // activates nothing.
        val connectorView = findConnectorView(if (activeConnectorInformation != null) activeConnectorInformation else connectorInformation)
                ?: findViewById<ConnectorContainerView>(ViewIds.connectors_layout).connectorViews.firstOrNull()
        connectorView?.let {
            setActiveConnector(it)
        }
        invalidate()
    }

    fun setPricingInfoState(state: PricingLinkDisplay) {
        // The whole pricing layout is hidden only for HIDDEN. LOGIN, PDF and LIST each show one of
        // the three children, and any other state shows the layout with none of them.
        findViewById<LinearLayout>(ViewIds.connector_information_pricing_layout).visibility = if (state == PricingLinkDisplay.HIDDEN) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.connector_information_pricing_login).visibility = if (state == PricingLinkDisplay.LOGIN) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.connector_information_pricing_pdf).visibility = if (state == PricingLinkDisplay.PDF) View.VISIBLE else View.GONE
        findViewById<PricingDataView>(ViewIds.connector_information_pricing_data_view).visibility = if (state == PricingLinkDisplay.LIST) View.VISIBLE else View.GONE
    }

}
