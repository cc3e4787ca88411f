/*
 * Inflates its layout into itself and shows a duration beside a distance. setData can be called
 * again to replace both texts.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class TripDurationDistanceItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.trip_duration_distance_item, this, true)
    }

    /**
     * The distance is shown in parentheses, so "12 km" appears as "(12 km)".
     */
    fun setData(durationText: String, distanceText: String) {
        findViewById<TextView>(ViewIds.trip_step_driving_duration)?.text = durationText
        findViewById<TextView>(ViewIds.trip_step_driving_distance).text = "($distanceText)"
    }
}
