package com.torvatec.chargenow.presentation.customviews.eroute

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.R

/**
 * This view is used to show the from-to text of a route
 * with the start and destination names in bold.
 *
 */
class ERouteDirectionsView : TextView {

    /**
     * Configures the text attributes
     * and apply custom style.
     *
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Text is capped at two lines and cut with an ellipsis at the end.
        configureLines()
        applyAttributes(attrs)
    }

    /**
     * Applies the component styling.
     *
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        // Indices 0, 1 and 2 are the styleable positions for alignment, colour and text style.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ERouteDirectionsView)

        val intColor = typedArray.getResourceId(1, 0)
        // A resource id of 0 means the attribute is absent, so the default colour stays.
        if (intColor > 0) {
            setTextColor(ResourceHelper.getColor(intColor, context))
        }

        val textStyle = typedArray.getInt(2, 0)
        if (textStyle == 1) {
            // setTextAppearance(int) exists only from API 23; older levels need the context
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.title_text)
            } else {
                setTextAppearance(context, R.style.title_text)
            }
        }

        // Defaults to centred when unset; any value other than 1 or 2 falls back to start.
        val textAlignment = typedArray.getInt(0, 2)
        when (textAlignment) {
            1 -> setTextAlignment(TEXT_ALIGNMENT_TEXT_END)
            2 -> setTextAlignment(TEXT_ALIGNMENT_CENTER)
            else -> setTextAlignment(TEXT_ALIGNMENT_TEXT_START)
        }

        typedArray.recycle()
    }

    /**
     * Configures number of max lines and where
     * ellipsize if exceeds.
     *
     */
    private fun configureLines() {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 2
    }

    /**
     * Sets the data.
     *
     * @param eRoute Container for the route details.
     */
    fun setData(eRoute: ERoute) {
        setData(eRoute.start.name, eRoute.destination.name)
    }

    /**
     * Sets the data.
     *
     * @param startName to name of the departure.
     * @param destinationName to name of the arrival.
     */
    fun setData(startName: String, destinationName: String) {
        val routeFromTo = context.getString(R.string.route_from_to)
        // Indices come from the unformatted template. E.g. "%1$s to %2$s" with start "Munich":
        // departure 0, destination 8 + 6 − 4 = 10, where "Berlin" begins in "Munich to Berlin".
        // This holds only while %1$s precedes %2$s.
        val departureIndex = routeFromTo.indexOf("%1\$s")
        // The destination placeholder shifts once the start placeholder is replaced by the start name
        val destinationIndex = routeFromTo.indexOf("%2\$s") + startName.length - "%1\$s".length
        val fromTo: String = String.format(context.getString(R.string.route_from_to), startName, destinationName)
        val spannable = SpannableString(fromTo)
        val departureStyle = StyleSpan(Typeface.BOLD)
        // A separate span object is needed; setting the same object again would move it rather
        // than add a second one.
        val destinationStyle = StyleSpan(Typeface.BOLD)
        spannable.setSpan(departureStyle, departureIndex, departureIndex + startName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(destinationStyle, destinationIndex, destinationIndex + destinationName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        setText(spannable)
    }
}
