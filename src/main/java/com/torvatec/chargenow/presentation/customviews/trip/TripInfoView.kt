/*
 * Summary header for a whole TripPlan. setData writes every duration, distance and stop text and
 * sets both status icons. Each call overwrites all of them, so it can be called again when the
 * plan changes.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.trip.planning.TripPlan
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.R

class TripInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.trip_info_view, this, true)
    }

    /**
     * Zero stops use a separate string instead of the plural resource. An empty trip therefore
     * reads as a no-stops message rather than a counted phrase.
     */
    private fun getStopsText(countOfStops: Int) =
        if (countOfStops != 0) {
            ResourceHelper.getQuantityString(R.plurals.routing_count_of_stops, countOfStops, context)
        } else {
            context.getString(R.string.trip_planner_no_stops)
        }

    fun setData(trip: TripPlan) {
        val totalDurationText: String = toNarrowText(trip.remainingRange)
        val totalDistanceText: String = toShortText(trip.totalTime)
        val drivingDurationText: String = toNarrowText(trip.totalDistance)
        val chargeDurationText: String = toNarrowText(trip.totalEnergy)

        findViewById<TextView>(ViewIds.trip_total_duration).text = totalDurationText
        findViewById<TextView>(ViewIds.trip_total_distance).text = "($totalDistanceText)"
        findViewById<TextView>(ViewIds.trip_driving_duration).text = drivingDurationText
        findViewById<TextView>(ViewIds.trip_charge_duration).text = chargeDurationText
        // Hidden unless stopCount is above zero, so zero and negative counts both hide the charge
        // duration.
        findViewById<TextView>(ViewIds.trip_charge_duration).visibility = if (trip.stopCount > 0) VISIBLE else GONE
        findViewById<TextView>(ViewIds.trip_stops).text = getStopsText(trip.stopCount)
        // The speed icon needs both flags, and the invalid icon shows exactly when isReady is
        // false. For example, hasWeatherFlag true with isReady false shows only the invalid icon.
        findViewById<ImageView>(ViewIds.trip_ic_mod_speed).visibility = if (trip.hasWeatherFlag && trip.isReady) VISIBLE else GONE
        findViewById<ImageView>(ViewIds.trip_ic_invalid).visibility = if (trip.isReady) GONE else VISIBLE
    }
}
