/*
 * Applies the secondary delete style once the base button has finished inflating. onClick sets the
 * delete-secondary background and uses the same colour state list resource for both the label
 * colour and the icon tint, so text and icon change colour together as the view's state changes.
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

/**
 * Custom dcs button containing text and optional icon. Represents a secondary button for delete
 * actions.
 */
class DCSButtonDeleteSecondary(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   private val buttonIcon get() = findViewById<ImageView>(ViewIds.button_icon)

   override fun onClick() {
      buttonBackground.setBackgroundResource(R.drawable.background_button_delete_secondary)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_delete_secondary_text_colors, context)
         )
      }
      buttonIcon.also {
         it.imageTintList =
            ResourceHelper.getColorStateList(R.color.button_delete_secondary_text_colors, context)
      }
   }
}
