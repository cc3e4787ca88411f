/*
 * Shows a panel for a change in charger availability during navigation: setupPanel fills in the
 * pool name and icon, the charging times, energy and amenities, the alternative-route button and a
 * header from an AvailabilityChangeModel. The continue button is a CountdownButton that starts
 * counting down as soon as the panel is built, so its click listener runs either on a tap or when
 * the countdown ends. Tapping the alternative button stops that countdown and hands the stored
 * model to the alternative listener. Listeners and the model sit in fields, so they can be set in
 * any order before a click, but a click before setupPanel passes null.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.MapMarkerFactory.INSTANCE as MapMarkerFactory
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.BoldTextFormatter
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.PoiAddressKt.name
import com.torvatec.chargenow.format.ViewVisibilityKt.setVisibility
import com.torvatec.chargenow.format.NarrowTextKt.toNarrowText
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.availability_change_panel.view.*

class AvailabilityChangePanel : ConstraintLayout {

    private val valueFormatter: FormattingUtils

    // Kept so the alternative click can pass it along; null until setupPanel runs.
    private var panelModel: AvailabilityChangeModel? = null
    private var continueListener : (() -> Unit)? = null
    private var alternativeListener : ((AvailabilityChangeModel?) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        valueFormatter = DefaultFormattingUtils()
        val inflater = LayoutInflater.from(context)
        // Before the view has a parent, rootView is this panel itself, so the layout is inflated
        // as the panel's own children.
        inflater.inflate(R.layout.availability_change_panel, rootView as ViewGroup, true)

        continue_driving_button.startCountdown()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        continue_driving_button.setOnClickListener {
            continueListener?.invoke()
        }

        take_alternative_button.setOnClickListener {
            // Cancelled first so the countdown cannot end afterward and also fire the continue
            // listener.
            continue_driving_button.cancelCountdown()
            alternativeListener?.invoke(panelModel)
        }
    }

    fun setOnContinueClickListener(listener: (() -> Unit)?) {
        continueListener = listener
    }

    fun setOnAlternativeClickListener(listener: ((AvailabilityChangeModel?) -> Unit)?) {
        alternativeListener = listener
    }

    fun setupPanel(model: AvailabilityChangeModel) {
        panelModel = model

        setupAlternativeButton(model)
        setupChargerInformation(model)
        setupPanelHeader(model)
    }

    private fun setupAlternativeButton(model: AvailabilityChangeModel) {
        val potentialDelta = model.distanceDelta

        if (potentialDelta != null) {
            take_alternative_button.visibility = View.VISIBLE

            // A zero or positive limit gets a leading plus sign; for a negative limit no sign is
            // added here.
            val deltaDistance = (if (potentialDelta.limit >= 0) "+" else "") + toNarrowText(potentialDelta)
            val newButtonText =  ResourceHelper.getFormattedString(R.string.navigation_availability_button_alternative, deltaDistance)
            take_alternative_button.text = newButtonText
        } else {
            take_alternative_button.visibility = View.GONE
        }
    }

    private fun setupChargerInformation(model: AvailabilityChangeModel) {
        pool_name.text = name(model.pool)

        val potentialTripSummary = model.tripSummary

        // Without a trip summary the times, amenities and energy are all hidden; with one, the
        // energy is shown only when chargedEnergy is not null.
        if (potentialTripSummary != null) {
            pool_charge_from.text = potentialTripSummary.arrivalClock
            pool_charge_to.text = potentialTripSummary.departureClock
            // A missing charger shows an empty amenity list.
            amenity_categories_list.showCategories(potentialTripSummary.charger?.amenityCategories ?: listOf())

            val potentialChargeEnergy = potentialTripSummary.chargedEnergy

            if (potentialChargeEnergy != null ) {
                val approximation = ResourceHelper.getFormattedString(
                    R.string.general_approximation_short,
                    valueFormatter.formatNumber(potentialChargeEnergy.toDouble())
                )
                pool_charge_energy.text = approximation
                pool_charge_energy.visibility = View.VISIBLE
            } else {
                pool_charge_energy.visibility = View.GONE
            }

            setVisibility(listOf(pool_charge_from, pool_charge_to, amenity_categories_list), View.VISIBLE)
        } else {
            setVisibility(listOf(pool_charge_from, pool_charge_to, amenity_categories_list, pool_charge_energy), View.GONE)
        }

        pool_icon.setImageBitmap(MapMarkerFactory.createStationMarker(model.pool, false))
    }

    private fun setupPanelHeader(model: AvailabilityChangeModel) {
        val formatter = BoldTextFormatter()

        // The same narrow text of legProgressValue is inserted into the title and also passed as
        // the part to bolden.
        header.text = formatter.boldenText(ResourceHelper.getFormattedString(R.string.navigation_availability_title,
                toNarrowText(model.legProgressValue)), toNarrowText(model.legProgressValue), false, false)
    }

}
