/*
 * Fills one connector list row with a plug title, a power subtitle and a plug icon. `setData`
 * takes the title from the plug type's string resource. It builds the subtitle by passing the
 * current-type string and the power level to `DefaultFormattingUtils`. It chooses the icon by
 * matching that same plug string resource id to a drawable. An OFFLINE operational state disables
 * the icon view.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState
import com.torvatec.chargenow.data.poistaticdata.CurrentType
import com.torvatec.chargenow.data.poistaticdata.PlugType
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.PlugResourcesKt.resourceId as plugTypeResId
import com.torvatec.chargenow.format.PowerTypeResourcesKt.resourceId as powerTypeResId
import com.torvatec.chargenow.R

class ConnectorItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  private val formattingUtils: FormattingUtils = DefaultFormattingUtils()

  init {
    LayoutInflater.from(context).inflate(R.layout.connector_list_item, this, true)
  }

  fun setData(
    plugType: PlugType,
    powerLevel: Int,
    phaseType: CurrentType,
    operationalState: ChargePointOperationalState
  ) {
    findViewById<TextView>(ViewIds.connector_title).text = resources.getString(plugTypeResId(plugType))
    val subTitle = resources.getString(powerTypeResId(phaseType))
    findViewById<TextView>(ViewIds.connector_subtitle).text = formattingUtils.formatPowerLevel(subTitle, powerLevel)
    // The plug's string resource id is the lookup key. For example, `type_2_plug_type` maps to
    // `ic_plug_type_2`. Any id not listed gives null.
    val icon = when (plugTypeResId(plugType)) {
      R.string.chademo_plug_type -> R.drawable.ic_plug_chademo
      R.string.combo_type_2_plug_type -> R.drawable.ic_plug_ccs
      R.string.household -> R.drawable.ic_plug_household
      R.string.type_1_plug_type -> R.drawable.ic_plug_type_1
      R.string.type_2_plug_type -> R.drawable.ic_plug_type_2
      R.string.type_3_plug_type -> R.drawable.ic_plug_type_3
      else -> null
    }
    // Only OFFLINE changes the icon, by setting it disabled. No state sets `isEnabled` back to
    // true here.
    when (operationalState) {
      ChargePointOperationalState.OFFLINE -> {
        findViewById<ImageView>(ViewIds.connector_icon).isEnabled = false
      }
      else -> {
      }
    }
    // With a null icon, whatever image the view already shows stays in place.
    icon?.let {
      findViewById<ImageView>(ViewIds.connector_icon).setImageBitmap(ResourceHelper.loadBitmap(it, context))
    }
  }
}
