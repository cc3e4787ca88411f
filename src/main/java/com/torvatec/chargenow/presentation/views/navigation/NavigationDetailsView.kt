/*
 * Shows a navigation summary card with distance, duration, ETA, charge levels, a speed warning and
 * a loading state. Callers push values in through the setters. Each setter finds its child views
 * by id on every call and writes to them straight away; the only held state is the formatter.
 * setChargeState and setPlannedChargeState both open the charge row but differ in whether the
 * dongle value and its separator are shown, so whichever ran last decides the row's layout. Clicks
 * are sent to the inner card view.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.R
import com.google.android.material.card.MaterialCardView

class NavigationDetailsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Used by showSpeedWarning for the speed value and by both charge setters for the percentages.
     */
    private val formatter: FormattingUtils = DefaultFormattingUtils()

    init {
        // Passing true attaches the inflated children to this view, which every findViewById call
        // below depends on.
        LayoutInflater.from(context).inflate(R.layout.navigation_details_view, this, true)
    }

    fun hideWarning() {
        findViewById<TextView>(ViewIds.navigation_warning).visibility = View.GONE
    }

    fun showSpeedWarning(maxSpeedInKmh: Double) {
        // The speed is formatted first and then placed into the localized warning string; the text
        // is set before the view is made visible.
        findViewById<TextView>(ViewIds.navigation_warning).text = ResourceHelper.getFormattedString(R.string.navigation_recommended_speed_warning, formatter.formatSpeed(maxSpeedInKmh))
        findViewById<TextView>(ViewIds.navigation_warning).visibility = View.VISIBLE
    }

    /**
     * Shows the dongle's measured charge next to the planned charge. One colour is picked from
     * recommendedRouteTaken (success when true, error when false) and applied to both the icon
     * tint and the dongle value, while the planned text stays in the secondary colour. Example:
     * (42, 60, false) shows "42" in the error colour, with 60 formatted into the planned-charge
     * string.
     */
    fun setChargeState(dongleStateOfChargePercentage: Int, plannedStateOfChargePercentage: Int, recommendedRouteTaken: Boolean) {
        findViewById<View>(ViewIds.separator).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.state_of_charge).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.navigation_dongle_charge).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.navigation_charge_separator).visibility = View.VISIBLE

        val color: Int = if (recommendedRouteTaken) {
            ResourceHelper.getColor(R.color.text_success)
        } else {
            ResourceHelper.getColor(R.color.navigation_error)
        }
        findViewById<ImageView>(ViewIds.navigation_charge_icon).imageTintList = ColorStateList.valueOf(color)
        findViewById<ImageView>(ViewIds.navigation_charge_icon).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_cable_attached))
        findViewById<TextView>(ViewIds.navigation_dongle_charge).setTextColor(color)
        findViewById<TextView>(ViewIds.navigation_dongle_charge).text = formatter.formatInteger(dongleStateOfChargePercentage)
        findViewById<TextView>(ViewIds.navigation_planned_charge).setTextColor(ResourceHelper.getColor(R.color.navigation_text_color_secondary))
        findViewById<TextView>(ViewIds.navigation_planned_charge).text = ResourceHelper.getFormattedString(R.string.navigation_planned_charge, formatter.formatInteger(plannedStateOfChargePercentage))
    }

    /**
     * Variant without a dongle reading that hides the dongle value and separator setChargeState
     * shows. On the recommended route the icon is the info icon with the primary tint and the
     * planned text is secondary. Off route, the icon is the alert icon and both the tint and the
     * planned text use the error colour.
     */
    fun setPlannedChargeState(plannedStateOfChargePercentage: Int, recommendedRouteTaken: Boolean) {
        findViewById<View>(ViewIds.separator).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.state_of_charge).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.navigation_dongle_charge).visibility = View.GONE
        findViewById<TextView>(ViewIds.navigation_charge_separator).visibility = View.GONE

        if (recommendedRouteTaken) {
            findViewById<ImageView>(ViewIds.navigation_charge_icon).imageTintList = ColorStateList.valueOf(ResourceHelper.getColor(R.color.navigation_primary))
            findViewById<ImageView>(ViewIds.navigation_charge_icon).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_info))
            findViewById<TextView>(ViewIds.navigation_planned_charge).setTextColor(ResourceHelper.getColor(R.color.navigation_text_color_secondary))
        } else {
            findViewById<ImageView>(ViewIds.navigation_charge_icon).imageTintList = ColorStateList.valueOf(ResourceHelper.getColor(R.color.navigation_error))
            findViewById<ImageView>(ViewIds.navigation_charge_icon).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_alert))
            findViewById<TextView>(ViewIds.navigation_planned_charge).setTextColor(ResourceHelper.getColor(R.color.navigation_error))
        }
        findViewById<TextView>(ViewIds.navigation_planned_charge).text = ResourceHelper.getFormattedString(R.string.navigation_planned_charge, formatter.formatInteger(plannedStateOfChargePercentage))
    }

    fun setDistance(text: String) {
        findViewById<TextView>(ViewIds.navigation_distance).text = text
    }

    fun setDuration(text: String) {
        findViewById<TextView>(ViewIds.navigation_duration).text = text
    }

    fun setETA(text: String) {
        // The info separator is only made visible here, so it keeps its layout default until an
        // ETA has been set.
        findViewById<TextView>(ViewIds.navigation_info_separator).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.navigation_eta).text = text
    }

    /**
     * While loading, the four text views are disabled rather than hidden and the spinner is shown.
     * Calling with false enables them again and sets the spinner to GONE, so it takes no space.
     */
    fun setLoading(loading: Boolean) {
        listOf<TextView>(
                findViewById(ViewIds.navigation_distance),
                findViewById<TextView>(ViewIds.navigation_eta),
                findViewById(ViewIds.navigation_info_separator),
                findViewById(ViewIds.navigation_duration)
        ).forEach { it.isEnabled = !loading }

        findViewById<ProgressBar>(ViewIds.navigation_loading_spinner).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Overridden so the listener is set on the inner card container, not on this LinearLayout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<MaterialCardView>(ViewIds.navigation_details_view_container).setOnClickListener(l)
    }

}
