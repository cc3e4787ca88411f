/*
 * Applies the login style after the base button inflates: onClick sets the login background
 * drawable and a login text colour state list, and leaves the icon's tint unchanged.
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
 * Custom dcs button containing text and optional icon. Represents a login button.
 */
class DCSButtonLogin(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   override fun onClick() {
      // Called once, from onFinishInflate in the base class.
      buttonBackground.setBackgroundResource(R.drawable.background_button_login)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_login_text_colors, context)
         )
      }
   }
}
