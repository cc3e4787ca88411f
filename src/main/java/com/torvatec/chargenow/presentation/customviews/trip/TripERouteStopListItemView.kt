/*
 * One entry in a route stop list that switches between two modes in one inflated layout: a charger
 * stop in a TripStopItemView, or a start station with an optional end station in a
 * TripFerryRailwayStationStopItemView. Each setup method shows its own child and hides the other,
 * so a view set up earlier in the other mode shows only the new content. Both modes pass clicks to
 * the caller's onClick with the stop and the steps value as item position.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.config.Limit as TripDuration
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.R

class TripERouteStopListItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.trip_e_route_stop_list_item, this, true)
    }

    fun setIcon(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.trip_step_marker).setImageBitmap(bitmap)
    }

    /**
     * Fills the stop view with the stop and its amenity categories, then swaps visibility. The
     * click listener captures this stop and steps, so a later call replaces both values.
     */
    fun setupChargerView(
        stop: StopInfo,
        amenityCategories: List<AmenityCategory>,
        onClick: (stop: StopInfo, itemPosition: Int) -> Unit,
        steps: Int
    ) {
        findViewById<TripStopItemView>(ViewIds.trip_e_route_trip_stop).setData(stop)
        findViewById<TripStopItemView>(ViewIds.trip_e_route_trip_stop).setAmenityCategories(amenityCategories)
        findViewById<ViewGroup>(ViewIds.trip_e_route_trip_stop).visibility = VISIBLE
        findViewById<TripFerryRailwayStationStopItemView>(ViewIds.trip_e_route_ferry_start_station).visibility = GONE
        findViewById<TripStopItemView>(ViewIds.trip_e_route_trip_stop).setOnClickListener { onClick(stop, steps) }
    }

    fun setupStationsView(
        startStation: StopInfo,
        endStation: StopInfo?,
        onClick: (stop: StopInfo, itemPosition: Int) -> Unit,
        steps: Int
    ) {
        // The start-station texts and click area are set every time, whatever the end station is.
        findViewById<TripFerryRailwayStationStopItemView>(ViewIds.trip_e_route_ferry_start_station).setupStartStationView(
            startStation.arrivalDateText,
            startStation.waypointName.orEmpty()
        )
        findViewById<View>(ViewIds.ferry_railway_start_station_click_area)
            .setOnClickListener { onClick(startStation, steps) }

        // Only an open end station fills the end-station texts and its click area. Otherwise a
        // recycled row's end-station texts are hidden and its click area cleared.
        if (endStation?.isOpen == true) {
            // Time between leaving the start station and reaching the end station
            val transferDuration: TripDuration =
                TripDuration(startStation.driveDuration)
            // The narrow text of the start station's drive duration becomes the transfer-time
            // argument for the end-station text.
            val transferTime: String = toNarrowText(transferDuration)

            findViewById<TripFerryRailwayStationStopItemView>(ViewIds.trip_e_route_ferry_start_station)
                .setupEndStationView(
                    endStation.waypointName.orEmpty(),
                    transferTime,
                    endStation.departureDateText
                )
            findViewById<View>(ViewIds.ferry_railway_end_station_click_area)
                .setOnClickListener { onClick(endStation, steps) }
        } else {
            // The end-station group lives inside the ferry child view. findViewById searches
            // descendants, so this row can still find it.
            findViewById<View>(ViewIds.ferry_railway_end_station_group).visibility = GONE
            findViewById<View>(ViewIds.ferry_railway_end_station_click_area).setOnClickListener(null)
        }

        // The duration and distance row describes the end station whenever one is given, even one
        // that is not open. Only a null end station falls back to the start station.
        findViewById<TripFerryRailwayStationStopItemView>(ViewIds.trip_e_route_ferry_start_station).bindStop(
            endStation ?: startStation
        )

        findViewById<ViewGroup>(ViewIds.trip_e_route_ferry_start_station).visibility = VISIBLE
        findViewById<ViewGroup>(ViewIds.trip_e_route_trip_stop).visibility = GONE
    }
}
