/*
 * Extends the base button with a start/stop flag read from XML. Assigning stateStart rebuilds the
 * drawable state, so state-aware backgrounds and colour lists follow the flag, and it swaps the
 * label between the start and stop charging strings. onClick, run after inflation, sets the
 * charging background and a text colour state list that reacts to those merged states.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

/**
 * Custom dcs button showing a start or stop charging text.
 * The initial state of the button can be set via xml.
 */
class DCSButtonCharging(context: Context, attrs: AttributeSet): DCSButton(context, attrs) {
   init {
      with(context.obtainStyledAttributes(attrs, StyleableIds.DCSButtonCharging)) {
         // Assigns through the stateStart setter so the drawable state and label are updated
         // immediately; defaults to false.
         stateStart = getBoolean(0, false)
         recycle()
      }
   }

   private var start = false

   private val buttonBackground get() = findViewById<FlexboxLayout>(ViewIds.button_background)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   private fun updateText() {
      // true shows the start-charging string, false the stop-charging string.
      buttonText.text = if (start) ResourceHelper.getString(R.string.start_charging_button_text, context)
         else ResourceHelper.getString(R.string.stop_charging_button_text, context)
   }

   override fun onCreateDrawableState(extraSpace: Int): IntArray {
      // Reserves two extra slots in the state array; mergeDrawableStates writes the extra states
      // into the free slots after the existing ones, so the merged attrs must fit in that room.
      val drawableState = super.onCreateDrawableState(extraSpace + 2)
      // Exactly one of the two attribute sets is merged, so the state always carries either the
      // start or the stop states.
      if (start) {
         mergeStates(drawableState, ChargingButtonStates.getStartChargingAttrs())
      } else {
         mergeStates(drawableState, ChargingButtonStates.getStopChargingAttrs())
      }
      return drawableState
   }

   companion object {
      fun mergeStates(states: IntArray, extraStates: IntArray) = View.mergeDrawableStates(states, extraStates)
   }

   override fun onClick() {
      buttonBackground.setBackgroundResource(R.drawable.background_button_charging)
      buttonText.also {
         it.setTextColor(
            ResourceHelper.getColorStateList(R.color.button_charging_text_colors, context)
         )
      }
   }

   var stateStart
      get() = start
      set(value) {
         start = value
         // Causes onCreateDrawableState to run again, so backgrounds and colour lists pick up the
         // new flag.
         refreshDrawableState()
         updateText()
      }
}
