/*
 * Shows one stop of a planned trip in a ConstraintLayout that inflates its own child layout and
 * fills it from a StopInfo. setData writes the stop name, network name and times, and calls two
 * private binders. Each binder shows one of two alternative child views, hides the other and then
 * passes data to the visible one. Amenity categories and the marker icon are set by separate
 * calls, and a click listener set on this view goes to an inner container. Every lookup goes
 * through findViewById, so it relies on the layout the constructors inflate.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.format.ShortTextKt.toShortText
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.trip.planning.StopInfo
import com.torvatec.chargenow.presentation.customviews.AmenityCategoriesListView
import com.torvatec.chargenow.R
import com.torvatec.chargenow.config.Limit

class TripStopItemView : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Every constructor ends here. Inflating with attachToRoot true adds the layout's views as
     * children of this view, and each later findViewById depends on that.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.trip_e_route_stop_item, this, true)
    }

    /**
     * One formatter per view, used for the integers in bindBreakItem and the speed in
     * bindDistanceDuration.
     */
    private val formatter: FormattingUtils = DefaultFormattingUtils()

    /**
     * isHighPower picks the warning variant, which takes the formatted speed as a third value; the
     * plain variant gets only drive duration and attempts. Because each branch sets both views'
     * visibility, a reused view never shows both at once.
     */
    private fun bindDistanceDuration(response: StopInfo) {
        val warning = response.isHighPower

        if (warning) {
            findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_distance_duration_warning).apply {
                visibility = View.VISIBLE
            }
            findViewById<TripDurationDistanceItem>(ViewIds.trip_distance_duration).apply {
                visibility = View.GONE
            }
            findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_distance_duration_warning)
                .setData(toNarrowText(Limit(response.driveDuration)), toShortText(response.attempts), formatter.formatSpeed(response.speedKmh))
        } else {
            findViewById<TripDurationDistanceItem>(ViewIds.trip_distance_duration).apply {
                visibility = View.VISIBLE
            }
            findViewById<TripDurationDistanceWarningItem>(ViewIds.trip_distance_duration_warning).apply {
                visibility = View.GONE
            }
            findViewById<TripDurationDistanceItem>(ViewIds.trip_distance_duration)
                .setData(toNarrowText(Limit(response.driveDuration)), toShortText(response.attempts))
        }
    }

    /**
     * The values from arrivalLevel.limit and departureLevel.limit are formatted once and passed to
     * whichever break item is shown. isAmenityCharger false shows the charging item, and true
     * shows the amenity item.
     */
    private fun bindBreakItem(response: StopInfo) {
        val distance = formatter.formatInteger(response.arrivalLevel.limit)
        val duration = formatter.formatInteger(response.departureLevel.limit)

        if (!response.isAmenityCharger) {
            findViewById<TripAmenityBreakItem>(ViewIds.trip_step_amenity_break).apply {
                visibility = View.GONE
            }
            findViewById<TripChargeBreakItem>(ViewIds.trip_step_charging_break).apply {
                visibility = View.VISIBLE
            }
            findViewById<TripChargeBreakItem>(ViewIds.trip_step_charging_break)
                .setData(response.isFastCharging, response.chargeTime, distance, duration)
        } else {
            findViewById<TripChargeBreakItem>(ViewIds.trip_step_charging_break).apply {
                visibility = View.GONE
            }

            findViewById<TripAmenityBreakItem>(ViewIds.trip_step_amenity_break).apply {
                visibility = View.VISIBLE
            }

            // The amenity item gets new data only when amenityCategory is set. With null it stays
            // visible and keeps whatever it showed before.
            response.amenityCategory?.let {
                findViewById<TripAmenityBreakItem>(ViewIds.trip_step_amenity_break).apply {
                    setData(response.isFastCharging, response.chargeCost, it, response.chargeTime, distance, duration)
                }
            } ?: run {
                // No amenity data: the amenity item is shown without details.
                "Step $response is an amenity but has no amenity data"
            }
        }
    }

    /**
     * An empty list hides the separator above the categories, but the list view still receives the
     * empty list.
     */
    fun setAmenityCategories(filteredAmenityCategories: List<AmenityCategory>) {
        findViewById<View>(ViewIds.stop_item_separator_amenities_top).visibility =
            if (filteredAmenityCategories.isEmpty()) View.GONE else View.VISIBLE
        findViewById<AmenityCategoriesListView>(ViewIds.trip_step_amenity_categories_list).showCategories(filteredAmenityCategories)
    }

    /**
     * networkName falls back to an empty string when either chargeDetails or networkName is null,
     * so an earlier name is overwritten.
     */
    fun setData(stop: StopInfo) {
        findViewById<TextView>(ViewIds.trip_step_name).apply {
            text = stop.waypointName
        }
        findViewById<TextView>(ViewIds.trip_step_cpo_name).apply {
            text = stop.chargeDetails?.networkName ?: ""
        }
        bindDistanceDuration(stop)
        bindBreakItem(stop)
        findViewById<TextView>(ViewIds.trip_step_arrival).apply {
            text = stop.arrivalDateText
        }
        findViewById<TextView>(ViewIds.trip_step_departure).apply {
            text = stop.departureDateText
        }
    }

    fun setIcon(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.trip_step_marker).setImageBitmap(bitmap)
    }

    /**
     * The listener is attached to the trip_route_container child rather than to this view itself.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        findViewById<View>(ViewIds.trip_route_container).setOnClickListener(listener)
    }
}
