/*
 * Shows one legend row, an icon beside a text label. The icon, text and text color come from XML
 * attributes when the view is built and can be replaced later through the setters. The setters
 * take resource ids, while the XML color attribute arrives as an already resolved color.
 */
package com.torvatec.chargenow.presentation.views.map.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

internal class MapLegendItemView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : LinearLayout(context,
                                                                                                 attrs,
                                                                                                 defStyleAttr) {
    init {
        // Attaching to this layout makes the icon and text views its children, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context)
                .inflate(R.layout.map_legend_item_view,
                         this,
                         true)

        val typedArray = context.obtainStyledAttributes(attrs,
                                                        StyleableIds.MapLegendItemView)

        // Styleable indices: 0 = icon, 1 = legend text, 2 = text color
        val icon = typedArray.getDrawable(0)
        // With no icon attribute, the image from the layout stays.
        if (icon != null)
            findViewById<ImageView>(ViewIds.legend_icon).setImageDrawable(icon)

        // A missing label becomes an empty string, which clears any text the layout set.
        val label = typedArray.getString(1) ?: ""
        setItemText(label)

        val textColor = typedArray.getColor(2,
                                            -1)
        // When the attribute is unset, the layout's text color stays.
        if (typedArray.hasValue(2))
            findViewById<TextView>(ViewIds.legend_text).setTextColor(textColor)

        // All values have been read by now; after recycle the TypedArray must not be used.
        typedArray.recycle()
    }

    fun setIcon(@DrawableRes icon: Int) {
        findViewById<ImageView>(ViewIds.legend_icon).setImageDrawable(ResourceHelper.getDrawable(icon))
    }

    fun setItemText(text: String) {
        findViewById<TextView>(ViewIds.legend_text).text = text
    }

    /**
     * Takes a color resource id, not a color value; ResourceHelper resolves it with this view's
     * context.
     */
    fun setTextColor(@ColorRes color: Int) {
        findViewById<TextView>(ViewIds.legend_text).setTextColor(ResourceHelper.getColor(color,
                                                                                         context))
    }
}
