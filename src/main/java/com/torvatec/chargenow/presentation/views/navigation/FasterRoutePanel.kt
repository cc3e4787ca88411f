/*
 * Shows a faster-route offer during navigation, with the destination in its caption. Its
 * avoid-traffic button is a CountdownButton started at construction, so the avoid-traffic listener
 * runs with the stored model either on a tap or when the countdown ends. It receives null if
 * setupPanel has not run yet. Tapping continue stops the countdown before calling the continue
 * listener.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.faster_route_panel.view.*

class FasterRoutePanel : ConstraintLayout {

    private var panelModel: FasterRouteModel? = null
    private var continueListener : (() -> Unit)? = null
    private var avoidTrafficListener : ((FasterRouteModel?) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.faster_route_panel, rootView as ViewGroup, true)

        avoid_traffic_button.startCountdown()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        avoid_traffic_button.setOnClickListener {
            avoidTrafficListener?.invoke(panelModel)
        }

        continue_driving_button.setOnClickListener {
            // Without this cancel the countdown could still end and also trigger the avoid-traffic
            // listener.
            avoid_traffic_button.cancelCountdown()
            continueListener?.invoke()
        }
    }

    fun setOnContinueClickListener(listener: (() -> Unit)?) {
        continueListener = listener
    }

    fun setOnAvoidTrafficClickListener(listener: ((FasterRouteModel?) -> Unit)?) {
        avoidTrafficListener = listener
    }

    fun setupPanel(model: FasterRouteModel) {
        panelModel = model

        subline.text = ResourceHelper.getFormattedString(R.string.navigation_faster_route_caption, model.destination)
    }
}
