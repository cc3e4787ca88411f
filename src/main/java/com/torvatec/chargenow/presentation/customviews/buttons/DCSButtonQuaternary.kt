/*
 * Applies the quaternary style after the base button inflates: onClick sets the quaternary
 * background drawable and a quaternary text colour state list, and leaves the icon's tint
 * unchanged.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

/**
 * Custom dcs button containing text and optional icon. Represents the quaternary button.
 */
class DCSButtonQuaternary(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   override fun onClick() {
      // Called once, from onFinishInflate in the base class.
      buttonBackground.setBackgroundResource(R.drawable.background_button_quaternary)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_quaternary_text_colors, context)
         )
      }
   }
}
