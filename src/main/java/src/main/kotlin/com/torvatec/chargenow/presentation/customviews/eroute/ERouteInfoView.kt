package com.torvatec.chargenow.presentation.customviews.eroute

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.R

/**
 * This view is used to show the duration, distance
 * and number of stops of a route.
 *
 */
class ERouteInfoView: LinearLayout {

    /**
     * Configures the text attributes
     * and apply custom style.
     *
     */
    constructor(context: Context) : this(context, null)

    /**
     * Configures the text attributes
     * and apply custom style.
     *
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Configures the text attributes
     * and apply custom style.
     *
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attaching to this layout lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.e_route_info_view, this, true)

        val typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ERouteInfoView)

        // A resource id of 0 means no colour attribute, so the layout colour stays.
        val id = typedArray.getResourceId(0, 0)
        if (id > 0) {
            val color = ResourceHelper.getColor(id, context)
            findViewById<TextView>(ViewIds.e_route_info_text).setTextColor(color)
        }

        // The size is already in pixels, so it is applied as pixels to avoid a second density
        // scaling.
        val textSize = typedArray.getDimensionPixelSize(1, 0)
        if (textSize > 0) {
            findViewById<TextView>(ViewIds.e_route_info_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // The TypedArray must be recycled after the last read.
        typedArray.recycle()
    }

    /**
     * Sets the data.
     *
     * @param durationText the duration in a readable format.
     * @param distanceText the distance in a readable format.
     */
    fun setData(durationText: String, distanceText: String) = setData(durationText, distanceText, 0)

    /**
     * Sets the data.
     *
     * @param eRoute Container for the route details.
     */
    fun setData(eRoute: ERoute) {
        val duration = toNarrowText(eRoute.getTotalDuration())
        val distance = toShortText(eRoute.getTotalDistance())

        setData(duration, distance, eRoute.stops.size)
    }

    /**
     * Sets the data.
     *
     * @param durationText the duration in a readable format.
     * @param distanceText the distance in a readable format.
     * @param numberOfStops number of the selected stops.
     */
    fun setData(durationText: String, distanceText: String, numberOfStops: Int) {
        // Parts are joined with "  •  " only between non-empty parts, e.g. "<duration>  •
        // <distance>  •  <stops>"; with an empty duration it becomes "<distance>  •  <stops>".
        val spannable = StringBuffer()

        if (durationText.length > 0) {
            spannable.append(durationText)
        }

        if (distanceText.length > 0) {
            if (spannable.isNotEmpty()) {
                spannable.append("  •  ")
            }

            spannable.append(distanceText)
        }

        val stops = ResourceHelper.getQuantityString(R.plurals.routing_count_of_stops, numberOfStops, context)

        // The stops part is left out when the count is zero or less, or when the plural resolves
        // to empty.
        if (numberOfStops > 0 && stops.isNotEmpty()) {
            if (spannable.isNotEmpty()) {
                spannable.append("  •  ")
            }

            spannable.append(stops)
        }

        val dataTextView = findViewById<TextView>(ViewIds.e_route_info_text)
        dataTextView.text = spannable.toString()
    }
}
