/*
 * A tooltip that inflates its own layout, starts hidden and fully transparent, and fades in or out
 * over 250 ms. Tapping its close icon starts the fade-out. A caller must call animateIn to show
 * it, and each fade-out ends by setting it GONE with alpha 0 again.
 */
package com.torvatec.chargenow.presentation.customviews.tooltips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.feedback.AnimatorEndListener
import com.torvatec.chargenow.R

class WaypointOnboardingTooltip(
        context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.waypoint_onboarding_tooltip, this, true)

        hideImmediately()
        findViewById<ImageView>(ViewIds.waypoint_tooltip_close)
                .setOnClickListener { animateOut() }
    }

    private fun hideImmediately() {
        visibility = View.GONE
        alpha = 0f
    }

    fun animateOut() {
        animate().alpha(0.0f)
                .setDuration(250L)
                .setListener(AnimatorEndListener {
                    // animate() returns the same animator every time, so the end listener is
                    // cleared here; otherwise a later animateIn would run this hide again when its
                    // own fade finished.
                    animate().setListener(null)
                    hideImmediately()
                })
                .start()
    }

    fun animateIn() {
        visibility = View.VISIBLE
        animate().alpha(1.0f)
                .setDuration(250L)
                .start()
    }
}
