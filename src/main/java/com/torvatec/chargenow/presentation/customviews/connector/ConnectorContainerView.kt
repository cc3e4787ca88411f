/*
 * Shows a horizontally scrolling row of ConnectorView children built from a list of
 * ConnectorInformation. The container registers itself as the selection listener of each child.
 * When a child reports a selection, the container flips that child's `active` flag and then
 * forwards the event to an optional parent listener and an optional click listener.
 * `setConnectors` rebuilds the row from scratch on every call.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.R

class ConnectorContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr), ConnectorView.ConnectorSelectionListener {

  var connectorViews: List<ConnectorView> = listOf()
    private set
  private var parentView: ConnectorView.ConnectorSelectionListener? = null

  private var clickListener: View.OnClickListener? = null

  init {
    initView()
  }

  private fun initView() {
    setBackgroundColor(Color.TRANSPARENT)
    inflate(context, R.layout.connector_container, this)
  }

  override fun onConnectorSelected(view: ConnectorView) {
    // The flag is toggled before forwarding, so listeners read the new value.
    view.active = !view.active
    parentView?.onConnectorSelected(view)
    clickListener?.onClick(view)
  }

  fun setParentView(parentView: ConnectorView.ConnectorSelectionListener) {
    this.parentView = parentView
  }

  fun setConnectors(connectors: List<ConnectorInformation>, allActive: Boolean = true) {
    // Every call creates fresh views. The previous views are dropped from `connectorViews`.
    connectorViews = connectors.map {
      ConnectorView(context).apply {
        setData(it, allActive)
        setParentListener(this@ConnectorContainerView)
      }
    }

    // Clearing the row first means repeated calls replace the row instead of adding to it. Each
    // child gets wrap-content width and match-parent height.
    findViewById<LinearLayout>(ViewIds.connector_list).removeAllViews()
    connectorViews.forEach {
      findViewById<LinearLayout>(ViewIds.connector_list).addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
    invalidate()
  }
}
