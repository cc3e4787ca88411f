/*
 * Shows a suggested next charging stop with a confirm button that starts counting down as soon as
 * the panel is built. A click on that button calls whatever listener setConfirmClickListener last
 * stored. setupPanel fills the header, station marker, name, charge range, amenities and energy
 * from a NextStationPanelModel. It can be called after the countdown has already started.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.MapMarkerFactory.INSTANCE as MapMarkerFactory
import com.torvatec.chargenow.feedback.style.BoldTextFormatter
import com.torvatec.chargenow.format.PoiAddressKt.name
import com.torvatec.chargenow.presentation.customviews.AmenityCategoriesListView
import com.torvatec.chargenow.R

class NextStationPanel(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    /**
     * Stays null until set, and the click lambda reads it only at click time, so a click before
     * setConfirmClickListener does nothing.
     */
    private var confirmClickListener: (() -> Unit)? = null

    init {
        // Before the panel is attached, rootView is the panel itself, so the layout is inflated
        // into this view.
        LayoutInflater.from(context).inflate(
                R.layout.next_station_panel, rootView as ViewGroup, true)

        initCountdownButton()
    }

    private fun initCountdownButton() {
        // The countdown starts at construction, before setupPanel or any listener has been set.
        findViewById<CountdownButton>(ViewIds.countdown_button).startCountdown()
        findViewById<CountdownButton>(ViewIds.countdown_button).setOnClickListener { confirmClickListener?.invoke() }
    }

    fun setConfirmClickListener(listener: () -> Unit) {
        this.confirmClickListener = listener
    }

    fun setupPanel(model: NextStationPanelModel) {
        val boldTextFormatter = BoldTextFormatter()
        // The arrival time is inserted into the title, and then the same substring is passed to
        // the formatter to be bolded.
        findViewById<TextView>(ViewIds.header).text =
                boldTextFormatter.boldenText(ResourceHelper.getFormattedString(R.string.navigation_next_station_title, model.arrivalTime), model.arrivalTime, false, false)
        findViewById<ImageView>(ViewIds.pool_icon).setImageBitmap(MapMarkerFactory.createStationMarker(model.pool, false))
        findViewById<TextView>(ViewIds.pool_name).text = name(model.pool)
        findViewById<TextView>(ViewIds.pool_charge_from).text = model.arrivalPercentage
        findViewById<TextView>(ViewIds.pool_charge_to).text = model.departurePercentage
        // A null amenity list is shown as an empty one.
        findViewById<AmenityCategoriesListView>(ViewIds.amenity_categories_list).showCategories(model.amenityCategories ?: emptyList())
        // The energy string is wrapped in the short approximation format.
        findViewById<TextView>(ViewIds.pool_charge_energy).text = ResourceHelper.getFormattedString(R.string.general_approximation_short, model.chargeEnergy)
    }

}
