/*
 * Restyles the inherited button with the secondary background and one colour state list that it
 * applies to both the label colour and the icon tint.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

class DCSButtonSecondary(context: Context, attrs: AttributeSet) : DCSButton(context, attrs) {

  override fun onClick() {
    findViewById<FlexboxLayout>(ViewIds.button_background).setBackgroundResource(R.drawable.background_button_secondary)
    findViewById<TextView>(ViewIds.button_text).setTextColor(ResourceHelper.getColorStateList(R.color.button_secondary_text_colors, context))
    // The icon tint reuses the text colour list, so the icon and the label change colour together
    // across every drawable state.
    findViewById<ImageView>(ViewIds.button_icon).imageTintList = ResourceHelper.getColorStateList(R.color.button_secondary_text_colors, context)
  }
}
