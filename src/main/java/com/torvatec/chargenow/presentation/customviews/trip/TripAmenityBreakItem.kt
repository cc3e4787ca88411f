/*
 * A row in the trip steps that shows a charge stop combined with an amenity break. It inflates its
 * layout once, and setData fills it from the step's values. The valid flag picks one tint for the
 * charge cable and arrow icons and for the from and to charge texts: the success colour when
 * valid, the error colour otherwise. The amenity icon and title come from the category, and both
 * durations are Limit values formatted as narrow text.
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
import com.torvatec.chargenow.config.Limit
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.format.AmenityResourcesKt.getAmenityDrawableId
import com.torvatec.chargenow.format.AmenityResourcesKt.getAmenityStringId
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.R

class TripAmenityBreakItem
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.trip_amenity_break_item, this, true)
    }

    // Each call rewrites every bound view, so the same row can be filled again for another step.
    fun setData(isValidStep: Boolean, amenityBreakDuration: Limit, amenityCategory: AmenityCategory, chargeDuration: Limit, chargeFrom: String, chargeTo: String) {

        // success color for a valid step, error color otherwise

        val transportColor = if (isValidStep) {
            ResourceHelper.getColor(R.color.text_success)
        } else {
            ResourceHelper.getColor(R.color.navigation_error)
        }

        findViewById<ImageView>(ViewIds.trip_step_cable).setColorFilter(transportColor)
        findViewById<TextView>(ViewIds.trip_step_charge_from).setTextColor(transportColor)
        findViewById<ImageView>(ViewIds.trip_step_to).setColorFilter(transportColor)
        findViewById<TextView>(ViewIds.trip_step_charge_to).setTextColor(transportColor)

        // The icon is set as a bitmap loaded from the category's drawable resource, not as a
        // drawable.
        findViewById<ImageView>(ViewIds.ic_amenity_break).setImageBitmap(
                ResourceHelper.loadBitmap(getAmenityDrawableId(amenityCategory), context)
        )
        findViewById<TextView>(ViewIds.amenity_break_title).text =
                ResourceHelper.getString(getAmenityStringId(amenityCategory))

        // The two durations keep the default text colour; only the charge path is tinted by
        // validity.
        findViewById<TextView>(ViewIds.amenity_break_charge_duration).text = toNarrowText(chargeDuration)
        findViewById<TextView>(ViewIds.amenity_break_duration).text = toNarrowText(amenityBreakDuration)
        findViewById<TextView>(ViewIds.trip_step_charge_from).text = chargeFrom
        findViewById<TextView>(ViewIds.trip_step_charge_to).text = chargeTo
    }
}
