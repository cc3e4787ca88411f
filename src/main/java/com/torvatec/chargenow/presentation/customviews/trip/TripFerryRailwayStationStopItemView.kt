/*
 * Shows a ferry or railway transfer: start-station texts, optional end-station texts, and a
 * duration and distance row. setupStartStationView and setupEndStationView only make their groups
 * visible, and hiding the end group is left to the caller. bindStop uses the stop's isHighPower
 * flag to choose one of two child rows, then fills that row from driveDuration and attempts. The
 * three methods do not depend on each other and can be called in any order.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.config.Limit
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.R

class TripFerryRailwayStationStopItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Created once per view and reused on every bindStop call to format the stop's speed for the
     * warning row.
     */
    private val speedWarningFormatter: FormattingUtils = DefaultFormattingUtils()

    init {
        LayoutInflater.from(context).inflate(R.layout.trip_ferry_railway_station_stop_item, this, true)
    }

    fun bindStop(stop: StopInfo) {
        // Stops with a speed warning use the row that also shows the maximum speed
        if (stop.isHighPower) {
            // Exactly one of the two rows is visible after each call. A stop that moves between
            // branches never leaves both rows shown.
            findViewById<TripDurationDistanceWarningItem>(ViewIds.ferry_railway_trip_distance_duration_warning).visibility = VISIBLE
            findViewById<TripDurationDistanceItem>(ViewIds.ferry_railway_trip_distance_duration).visibility = GONE

            // Duration goes through Limit and the narrow format, and distance goes through the
            // short format. The else branch builds both texts the same way.
            val durationText: String = toNarrowText(Limit(stop.driveDuration))
            val distanceText: String = toShortText(stop.attempts)

            findViewById<TripDurationDistanceWarningItem>(ViewIds.ferry_railway_trip_distance_duration_warning).setData(
                durationText,
                distanceText,
                speedWarningFormatter.formatSpeed(stop.speedKmh)
            )
        } else {
            findViewById<TripDurationDistanceItem>(ViewIds.ferry_railway_trip_distance_duration).visibility = VISIBLE
            findViewById<TripDurationDistanceWarningItem>(ViewIds.ferry_railway_trip_distance_duration_warning).visibility = GONE

            val durationText: String = toNarrowText(Limit(stop.driveDuration))
            val distanceText: String = toShortText(stop.attempts)

            findViewById<TripDurationDistanceItem>(ViewIds.ferry_railway_trip_distance_duration).setData(
                durationText,
                distanceText
            )
        }
    }

    fun setupEndStationView(
        endStationName: String,
        transferTime: String,
        departBy: String
    ) {
        findViewById<TextView>(ViewIds.ferry_railway_end_station_station_name).text = endStationName
        findViewById<TextView>(ViewIds.ferry_railway_end_station_depart_by_time).text = departBy
        // transferTime is inserted into the trip_planner_transfer_duration format string rather
        // than shown on its own.
        findViewById<TextView>(ViewIds.ferry_railway_end_station_transfer_text).text = ResourceHelper.getFormattedString(R.string.trip_planner_transfer_duration, transferTime)
        findViewById<Group>(ViewIds.ferry_railway_end_station_group).visibility = VISIBLE
    }

    fun setupStartStationView(
        arrivalTime: String,
        stationName: String
    ) {
        findViewById<TextView>(ViewIds.ferry_railway_start_station_arrival_time).text = arrivalTime
        findViewById<TextView>(ViewIds.ferry_railway_start_station_station_name).text = stationName
        // Only makes the start group visible. Nothing in this view hides it again.
        findViewById<Group>(ViewIds.ferry_railway_start_station_group).visibility = VISIBLE
    }
}
