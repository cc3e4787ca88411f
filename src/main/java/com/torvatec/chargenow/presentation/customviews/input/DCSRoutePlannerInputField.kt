/*
 * A route-planner input row that shows a text label beside an icon marking a start point, a
 * destination or the current location. Construction inflates the row layout, then sets the text
 * and icon from XML attributes through the text and icon properties. Those properties read and
 * write the child TextView and ImageView directly. The chosen icon type is kept in the ImageView's
 * tag so the icon getter can return it later, and useCurrentLocation swaps the label and the icon
 * together.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class DCSRoutePlannerInputField(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    enum class InputFieldIconType {
        CURRENT, START, DESTINATION
    }

    init {
        // Inflate layout
        val inflater = LayoutInflater.from(context)
        // Inflation must come before the attributes are applied, because the text and icon setters
        // look up the child views by id.
        inflater.inflate(R.layout.dcs_route_planner_input_field, rootView as ViewGroup, true)

        // Apply custom attributes
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.DCSRoutePlannerInputField)
        applyIconAttribute(attributes)
        applyTextAttribute(attributes)

        // Clean up finished attributes
        attributes.recycle()
    }

    private fun applyIconAttribute(attributes: TypedArray) {
        // Attribute index 1 maps 1 to DESTINATION and 2 to CURRENT; the default 0, or any other
        // value, gives START.
        icon = when (attributes.getInt(1, 0)) {
            1 -> InputFieldIconType.DESTINATION
            2 -> InputFieldIconType.CURRENT
            else -> InputFieldIconType.START
        }
    }

    private fun applyTextAttribute(attributes: TypedArray) {
        // A missing text attribute becomes an empty label.
        text = attributes.getString(0) ?: ""
    }

    fun useCurrentLocation() {
        text = ResourceHelper.getString(R.string.route_current_location, context)
        icon = InputFieldIconType.CURRENT
    }

    var text: CharSequence
        get() = findViewById<TextView>(ViewIds.input_field_text).text
        set(value) = findViewById<TextView>(ViewIds.input_field_text).run { text = value }

    var icon: InputFieldIconType
        get() = findViewById<ImageView>(ViewIds.input_field_icon).tag as InputFieldIconType
        set(value) {
            val drawableId = when (value) {
                InputFieldIconType.START -> R.drawable.ic_route_planner_start_point
                InputFieldIconType.DESTINATION -> R.drawable.ic_route_planner_end_point
                InputFieldIconType.CURRENT -> R.drawable.ic_route_planner_current_location
            }
            findViewById<ImageView>(ViewIds.input_field_icon).run {
                setImageDrawable(ResourceHelper.getDrawable(drawableId, this@DCSRoutePlannerInputField.context))
                // The getter casts this tag back to a type, and init always sets an icon, so from
                // then on the tag holds an InputFieldIconType.
                tag = value
            }
        }
}
