/*
 * Shows a route button with two looks, "add" and "added", and the `added` flag decides which one
 * appears. `setAdded` stores the flag and then updates, in order, the drawable state, the icon and
 * the label. `onCreateDrawableState` adds extra state attributes while the flag is set, so the
 * colour state lists used for the icon tint and the label colour can react to it. `onClick`
 * applies the route-add background and text colours, attaches a progress bar, and fixes the
 * background height.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

class DCSButtonRouteAdd(context: Context, attrs: AttributeSet) : DCSButton(context, attrs) {

  private var added = false

  init {
    val attributes: TypedArray =
      context.obtainStyledAttributes(attrs, StyleableIds.DCSButtonRouteAdd)

    // The flag starts from index 0 of the DCSButtonRouteAdd styleable array and is false when it
    // is absent. `setAdded` looks up `button_icon` and `button_text`, so those views must already
    // exist once the superclass constructor, which runs first, has finished.
    setAdded(attributes.getBoolean(0, false))
    attributes.recycle()
  }

  fun isAdded(): Boolean {
    return added
  }

  override fun onClick() {
    findViewById<FlexboxLayout>(ViewIds.button_background).setBackgroundResource(R.drawable.background_button_route_add)

    findViewById<TextView>(ViewIds.button_text).setTextColor(ResourceHelper.getColorStateList(R.color.button_route_add_text_colors, context))

    // Passing the container as root attaches the inflated progress bar layout to it as a child.
    View.inflate(context, R.layout.progress_bar_route_add, findViewById<View>(ViewIds.button_container) as LinearLayout)
    // The progress bar takes its drawable state from its parent, so it follows the button's
    // pressed, enabled and added states.
    findViewById<ProgressBar>(ViewIds.progress_bar_route_add)
        .isDuplicateParentStateEnabled = true
    val layoutParams = findViewById<FlexboxLayout>(ViewIds.button_background).layoutParams
    // 56 dp is converted to pixels for the current display density.
    layoutParams.height = ResourceHelper.dpToPx(56, context)
    findViewById<FlexboxLayout>(ViewIds.button_background).layoutParams = layoutParams
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // One extra slot is reserved for the "added" state
    val drawableState = super.onCreateDrawableState(extraSpace + 1)

    if (added) {
      // The added attributes fill the slot reserved above. While `added` is false that slot stays
      // unused.
      mergeDrawableStates(drawableState, AddedButtonAttrs.getAddedAttrs())
    }

    return drawableState
  }

  fun setAdded(value: Boolean) {
    added = value
    // The drawable state is refreshed after the field is written, so `onCreateDrawableState` reads
    // the new value.
    refreshDrawableState()
    updateIcon()
    updateText()
  }

  private fun updateIcon() {
    // The drawable goes on the ImageView background, not its image, and the tint below is applied
    // to that background.
    findViewById<ImageView>(ViewIds.button_icon).background = if (added) {
      ResourceHelper.getDrawable(R.drawable.ic_checkmark_circle, context)
    } else {
      ResourceHelper.getDrawable(R.drawable.ic_add, context)
    }
    // The tint is a colour state list, so the icon colour changes with the drawable state,
    // including the added state.
    findViewById<ImageView>(ViewIds.button_icon).backgroundTintList = ResourceHelper.getColorStateList(R.color.button_route_add_icon_colors, context)
  }

  private fun updateText() {
    findViewById<TextView>(ViewIds.button_text).text = if (added) {
      ResourceHelper.getString(R.string.routing_added_to_route, context)
    } else {
      ResourceHelper.getString(R.string.routing_add_to_route, context)
    }
  }

  /**
   * Uses the inherited text layout and icon helpers.
   */
  fun showAddState() {
    visibility = View.VISIBLE
    showTextLayout()
    showIcon()
  }

  /**
   * Uses the inherited container layout and hides the icon.
   */
  fun showActiveState() {
    visibility = View.VISIBLE
    showContainerLayout()
    hideIcon()
  }
}
