/*
 * Inflates a layout holding duration, distance and warning texts into itself. setData fills all
 * three at once and replaces any earlier values. TripFerryRailwayStationStopItemView shows either
 * this row or the plain one.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class TripDurationDistanceWarningItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.trip_duration_distance_warning_item, this, true)
    }

    /**
     * The distance gets parentheses as in the plain row, while maxSpeedText is set exactly as
     * given.
     */
    fun setData(durationText: String, distanceText: String, maxSpeedText: String) {
        findViewById<TextView>(ViewIds.trip_step_driving_duration)?.text = durationText
        findViewById<TextView>(ViewIds.trip_step_driving_distance).text = "($distanceText)"
        findViewById<TextView>(ViewIds.trip_step_warning).text = maxSpeedText
    }
}
