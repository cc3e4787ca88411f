/*
 * A section row made of an icon, a text and an optional separator. It is configured from XML
 * attributes at construction and can be changed later through setters that each look up their
 * child view by id.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class DetailsSectionView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.details_section_view, this, true)
        // Indexes 0, 1 and 2 of this styleable array are read as the icon drawable, the separator
        // flag and the section text.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.DetailsSectionView)
        val icon: Drawable? = typedArray.getDrawable(0)
        // Without an icon attribute, the icon from the inflated layout is kept.
        icon?.let {
            findViewById<ImageView>(ViewIds.details_section_icon).setImageDrawable(it)
        }
        setSectionText(typedArray.getString(2) ?: "")
        // The separator shows unless the attribute is false; the array is recycled right after, so
        // nothing may read it later.
        setSeparatorVisible(typedArray.getBoolean(1, true))
        typedArray.recycle()
    }

    fun setSeparatorVisible(show: Boolean) {
        findViewById<View>(ViewIds.details_section_separator).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setIcon(@DrawableRes drawableId: Int) {
        findViewById<ImageView>(ViewIds.details_section_icon).setImageDrawable(ResourceHelper.getDrawable(drawableId, context))
    }

    fun setSectionText(text: String) {
        findViewById<TextView>(ViewIds.details_section_text).text = text
    }

    /**
     * colorId is a color resource id resolved through ResourceHelper, not a packed color value.
     */
    fun setTextColor(colorId: Int) {
        findViewById<TextView>(ViewIds.details_section_text).setTextColor(ResourceHelper.getColor(colorId, context))
    }
}
