/*
 * Applies the primary style after the base button inflates. onClick sets the primary background
 * and uses the same colour state list resource for the label colour and the icon tint, so text and
 * icon change colour together with the view's state.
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
 * Custom dcs button containing text and optional icon. Represents the primary button.
 */
class DCSButtonPrimary(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   private val buttonIcon get() = findViewById<ImageView>(ViewIds.button_icon)

   override fun onClick() {
      buttonBackground.setBackgroundResource(R.drawable.background_button_primary)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_primary_text_colors, context)
         )
      }
      buttonIcon.also {
         // Reuses the text colour list, so the icon matches the label in every state, including
         // disabled.
         it.imageTintList =
            ResourceHelper.getColorStateList(R.color.button_primary_text_colors, context)
      }
   }
}
