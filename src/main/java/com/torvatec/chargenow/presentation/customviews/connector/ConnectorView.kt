/*
 * Shows one connector tile made of a ConnectorsCircleView with connector counts and plug type, a
 * power label, and an optional arrow. `setData` fills these views, then assigns `active`, whose
 * setter shows the tile at full opacity or dims it to half opacity. `setParentListener` makes a
 * tap on the circle report this view to the given listener. In ConnectorContainerView, that
 * listener is what toggles `active`.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.PowerTypeResourcesKt.resourceId as powerTypeResId
import com.torvatec.chargenow.R

class ConnectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Stays null until the first `setData` call.
   */
  var connectorInformation: ConnectorInformation? = null
    private set
  /**
   * Created on first use, which is the first `setData` call.
   */
  private val formattingUtils: FormattingUtils by lazy {
    DefaultFormattingUtils()
  }

  var active: Boolean = false
    set(value) {
      field = value
      findViewById<ConnectorsCircleView>(ViewIds.connector_layout).alpha = if (value) 1f else .5f
    }

  init {
    inflate(context, R.layout.connector, this)
    orientation = VERTICAL
  }

  fun setParentListener(parentView: ConnectorSelectionListener) {
    // Each call replaces the previous click listener. It passes this ConnectorView, not the
    // clicked circle.
    findViewById<ConnectorsCircleView>(ViewIds.connector_layout).setOnClickListener {
      parentView.onConnectorSelected(this)
    }
  }

  fun setData(connectorInformation: ConnectorInformation, active: Boolean) {
    findViewById<ConnectorsCircleView>(ViewIds.connector_layout).setData(
      availableConnectors = connectorInformation.availableConnectors,
      offlineConnectors = connectorInformation.offlineConnectors,
      unknownConnectors = connectorInformation.unknownConnectors,
      totalConnectors = connectorInformation.totalConnectors,
      plugType = connectorInformation.connectorType
    )
    val powerType = resources.getString(powerTypeResId(connectorInformation.phaseType))
    findViewById<TextView>(ViewIds.connector_power).text = formattingUtils.formatPowerLevel(powerType, connectorInformation.powerLevel)
    findViewById<TextView>(ViewIds.connector_power).visibility = View.VISIBLE
    findViewById<ConnectorsCircleView>(ViewIds.connector_layout).visibility = View.VISIBLE

    // Assigning through the property runs the setter, so the opacity matches the requested state.
    this.active = active
    this.connectorInformation = connectorInformation
  }

  fun setArrowVisible(value: Boolean) {
    // GONE removes the arrow from the layout, so it takes no space when hidden.
    findViewById<RelativeLayout>(ViewIds.connector_arrow).visibility = when (value) {
      true -> VISIBLE
      else -> GONE
    }
  }

  /**
   * Receives the ConnectorView whose circle was tapped.
   */
  interface ConnectorSelectionListener {
    fun onConnectorSelected(view: ConnectorView)
  }
}
