/*
 * Styles the base button from extra XML attributes: background tint, text colour, icon tint,
 * all-caps and height. Each colour becomes a ColorStateList built by createStateList. The enabled
 * entry comes from the attribute, and for background and text a disabled entry comes from fixed
 * resources. onClick, called after inflation, sets the primary background drawable, and the tint
 * list already stored on the background view is applied to it.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.roundToInt

/**
 * Custom dcs button containing text and icon.
 * Allows you to apply the following xml attributes:
 * - backgroundTint
 * - height
 * - iconTint
 * - textAllCaps
 * - textColor
 */
class DCSButtonCustom(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   init {
      with(context.obtainStyledAttributes(attrs, StyleableIds.DCSButtonCustom)) {
         // The indices used below are positions within the DCSButtonCustom styleable array.
         applyBackgroundTint(this)
         applyTextColor(this)
         applyIconTint(this)
         applyAllCaps(this)
         applyHeight(this)
         recycle()
      }
   }

   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonIcon get() = findViewById<ImageView>(ViewIds.button_icon)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   private fun createStateList(
      vararg colors: Pair<IntArray, Int>
   ): ColorStateList {
      // Splits the pairs into parallel lists of state specs and colours, keeping their order;
      // ColorStateList picks the first spec that matches, so an enabled view matches
      // [state_enabled] and gets value, while a disabled one matches [-state_enabled] and gets
      // disabled.
      val (stateSpecs, intArray) = colors.unzip()
      return ColorStateList(stateSpecs.toTypedArray(), intArray.toIntArray())
   }

   private fun applyAllCaps(attributes: TypedArray) {
      buttonText.isAllCaps = attributes.getBoolean(0, false)
   }

   private fun applyBackgroundTint(attributes: TypedArray) {
      val default = ResourceHelper.getColor(R.color.button_primary_background, context)
      val disabled = ResourceHelper.getColor(R.color.button_disabled_background, context)
      // Falls back to the primary background colour when no tint is given; a disabled button
      // always gets the fixed disabled colour.
      val value = attributes.getColor(1, default)

      val colors = createStateList(
         intArrayOf(android.R.attr.state_enabled) to value,
         intArrayOf(-android.R.attr.state_enabled) to disabled
      )

      buttonBackground.backgroundTintList = colors
   }

   private fun applyHeight(attributes: TypedArray) {
      val default = ResourceHelper.dpToPx(BUTTON_DEFAULT_HEIGHT_DP, context)
      // getDimension returns pixels as a float; for example, 44.6 rounds to 45 for the layout
      // height.
      val value = attributes.getDimension(2, default.toFloat())
      buttonBackground.layoutParams.height = value.roundToInt()
   }

   private fun applyIconTint(attributes: TypedArray) {
      // A colour of 0 is treated as no attribute, and no tint is set; fully transparent black
      // therefore cannot be requested as a tint.
      val value = attributes.getColor(3, 0).also { if (it == 0) return }
      // Only an enabled entry exists; a disabled view matches no spec, so ColorStateList falls
      // back to its default colour, which here is the same value.
      val colors = createStateList(intArrayOf(android.R.attr.state_enabled) to value)
      buttonIcon.imageTintList = colors
   }

   private fun applyTextColor(attributes: TypedArray) {
      val default = ResourceHelper.getColor(R.color.button_primary_text, context)
      val disabled = ResourceHelper.getColor(R.color.button_disabled_text, context)
      val value = attributes.getColor(4, default)

      val colors = createStateList(
         intArrayOf(android.R.attr.state_enabled) to value,
         intArrayOf(-android.R.attr.state_enabled) to disabled
      )

      // Passing a state list rather than a single colour lets the label switch to the disabled
      // colour when isEnabled changes.
      buttonText.setTextColor(colors)
   }

   override fun onClick() {
      buttonBackground.setBackgroundResource(R.drawable.background_button_primary)
   }
}

/**
 * Default button height in dp, used when the height attribute is missing.
 */
private const val BUTTON_DEFAULT_HEIGHT_DP = 44f
