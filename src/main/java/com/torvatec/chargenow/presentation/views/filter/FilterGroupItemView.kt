/*
 * Compound row that shows a filter group's name and its current selection text, set up from XML
 * attributes and greyed out by disable. A tap anywhere on the row is forwarded to the navigation
 * image's click, so the handler set on that image serves the whole row.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import kotlin.math.roundToInt

@Suppress("UNUSED_PARAMETER")
class FilterGroupItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0)
    : LinearLayout(context, attrs, defStyleAttrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_group_item_view, this, true)

        // attribute indices of the FilterGroupItemView styleable
        context.obtainStyledAttributes(attrs, StyleableIds.FilterGroupItemView).apply {
            // Attributes are read by raw index; a missing string becomes an empty text rather than
            // null.
            setFilterGroupText(getString(4) ?: "")

            // -1 stands for an absent attribute. Only colour resource ids (above 0) are passed on.
            val filterGroupTextColor = getResourceId(5, -1)
            if (filterGroupTextColor > 0) {
                setFilterGroupTextColor(filterGroupTextColor)
            }

            setFilterGroupSelectionText(getString(1) ?: "")
            val filterGroupSelectionTextColor = getResourceId(2, -1)
            if (filterGroupSelectionTextColor > 0) {
                setFilterGroupSelectionTextColor(filterGroupSelectionTextColor)
            }
            // getDimension returns pixels already scaled, rounded here to an Int; without the
            // attribute the margin is 0.
            val separatorLeftMarginInPixel = getDimension(3, 0f).roundToInt()
            findViewById<View>(ViewIds.filter_group_separator).layoutParams.run {
                // The cast throws ClassCastException if the separator's parent gives it layout
                // params without margins.
                this as MarginLayoutParams
                this.marginStart = separatorLeftMarginInPixel
            }

            // Frees the typed array, so it must follow the last read.
            recycle()
        }

        background = ResourceHelper.getDrawable(R.drawable.background_ripple_white, context)
        setOnClickListener { findViewById<ImageView>(ViewIds.filter_group_navigation).performClick() }
    }

    fun disable() {
        setFilterGroupTextColor(R.color.icon_tertiary)
        setFilterGroupSelectionTextColor(R.color.icon_tertiary)
        // Colours are changed before disabling; a disabled view consumes touches without calling
        // its click listener, so the row stops forwarding taps.
        isEnabled = false
    }

    fun setFilterGroupSelectionText(text: String) {
        findViewById<TextView>(ViewIds.filter_group_selection_text).text = text
    }

    /**
     * Takes a colour resource id, not a colour value; ResourceHelper resolves it.
     */
    fun setFilterGroupSelectionTextColor(colorId: Int) {
        findViewById<TextView>(ViewIds.filter_group_selection_text).setTextColor(ResourceHelper.getColor(colorId, context))
    }

    fun setFilterGroupText(text: String) {
        findViewById<TextView>(ViewIds.filter_group_text).text = text
    }

    fun setFilterGroupTextColor(colorId: Int) {
        findViewById<TextView>(ViewIds.filter_group_text).setTextColor(ResourceHelper.getColor(colorId, context))
    }
}
