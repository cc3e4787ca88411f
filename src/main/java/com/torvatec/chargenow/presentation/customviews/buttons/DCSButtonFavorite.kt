/*
 * Adds a favourite flag to the base button; the flag is read from XML and flipped by
 * toggleFavorite. Every assignment to isFavorite rebuilds the drawable state, merging the
 * favourite attrs when the flag is set. It also swaps the label between the already-favourited and
 * add-to-favourites strings. onClick, run after inflation, sets the favourite background, the text
 * and icon colour lists and the active favourite icon, so the icon's colour follows the state
 * list.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

/**
 * Custom dcs button used for adding favorites. Updates its text and drawable state when the
 * favorite state changes.
 */
class DCSButtonFavorite(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   init {
      with(context.obtainStyledAttributes(attrs, StyleableIds.DCSButtonFavorite)) {
         // Uses the setter so the state and label match the XML value immediately; defaults to
         // false.
         isFavorite = getBoolean(0, false)
         recycle()
      }
   }

   private var favorite = false

   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonIcon get() = findViewById<ImageView>(ViewIds.button_icon)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   private fun updateText() {
      buttonText.also {
         it.text = if (isFavorite)
            ResourceHelper.getString(R.string.pool_favorites_already_favorited_button, context)
         else
            ResourceHelper.getString(R.string.pool_favorites_add_to_favorites_button, context)
      }
   }

   override fun onClick() {
      buttonBackground.setBackgroundResource(R.drawable.background_button_favorite)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_tertiary_text_colors, context)
         )
      }
      buttonIcon.also {
         it.imageTintList =
            ResourceHelper.getColorStateList(R.color.button_favorite_icon_colors, context)
      }
      // setIcon also makes the icon and its margin visible, even when XML gave no icon attribute.
      setIcon(R.drawable.ic_favorite_active)
   }

   override fun onCreateDrawableState(extraSpace: Int): IntArray {
      // Reserves one extra slot for the favourite attrs; when isFavorite is false, nothing is
      // merged and the slot stays unused.
      val drawableState = super.onCreateDrawableState(extraSpace + 1)
      if (isFavorite) {
         mergeStates(drawableState, FavoriteButtonAttrs.getFavoriteAttrs())
      }
      return drawableState
   }

   companion object {
      fun mergeStates(states: IntArray, extraStates: IntArray) = View.mergeDrawableStates(states, extraStates)
   }

   var isFavorite
      get() = favorite
      set(value) {
         favorite = value
         // Rebuilds the drawable state with or without the favourite attrs, according to the new
         // value.
         refreshDrawableState()
         updateText()
      }

   fun toggleFavorite() {
      // Writes through the setter, so a toggle also refreshes state and text; for example, false
      // becomes true and the label changes to the already-favourited string.
      isFavorite = !favorite
   }
}
