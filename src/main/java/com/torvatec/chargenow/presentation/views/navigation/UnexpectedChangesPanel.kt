/*
 * Asks the user to choose between a new route and staying on the current one. A countdown starts
 * on the new-route button when the panel is built. The stay button cancels that countdown and then
 * calls the stay listener. setupPanel puts the duration and charging-stop text onto the new-route
 * button.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonDeleteSecondary
import com.torvatec.chargenow.R

class UnexpectedChangesPanel(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    /**
     * Both listeners are nullable and read at click time, so a click before its setter has been
     * called does nothing.
     */
    private var confirmNewRouteListener: (() -> Unit)? = null
    private var stayOnRouteListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(
                R.layout.unexpected_changes_panel, rootView as ViewGroup, true)

        findViewById<CountdownButton>(ViewIds.new_route_button).startCountdown()
        initClickListeners()
    }

    private fun initClickListeners() {
        findViewById<CountdownButton>(ViewIds.new_route_button).setOnClickListener { confirmNewRouteListener?.invoke() }
        findViewById<DCSButtonDeleteSecondary>(ViewIds.stay_button).setOnClickListener {
            // The countdown is cancelled before the stay listener runs, so the new-route countdown
            // does not keep running after the user chooses to stay.
            findViewById<CountdownButton>(ViewIds.new_route_button).cancelCountdown()
            stayOnRouteListener?.invoke()
        }
    }

    fun setConfirmNewRouteClickListener(listener: () -> Unit) {
        this.confirmNewRouteListener = listener
    }

    fun setStayOnRouteClickListener(listener: () -> Unit) {
        this.stayOnRouteListener = listener
    }

    fun setupPanel(formattedDuration: String, formattedChargingStops: String) {
        // Both preformatted strings and the view's context are passed to the resource helper to
        // build the button label.
        val newRouteDesc = ResourceHelper.getFormattedString(R.string.navigation_unexpected_changes_button_new_route, formattedDuration, formattedChargingStops, context)
        findViewById<CountdownButton>(ViewIds.new_route_button).setText(newRouteDesc)
    }

}
