/*
 * Hosts a location button and a route overview button inflated from a layout, and passes their
 * clicks to listeners that callers may set at any time. The route overview button is shown and
 * hidden with inflated appear and disappear animators. The last started animation and its
 * direction are kept in two fields, so a visibility request that arrives mid-animation is compared
 * against where the button is heading rather than its present visibility.
 */
package com.torvatec.chargenow.presentation.views.map.map

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

internal class MapControls @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : LinearLayout(context,
                                                                                           attrs,
                                                                                           defStyleAttr) {

    /**
     * Both listeners are read when the click happens, so they may be set at any point after
     * construction; while they are null a click forwards nothing, though the route button still
     * hides itself.
     */
    private var locationClickListener: View.OnClickListener? = null
    private var routeOverviewClickListener: View.OnClickListener? = null
    /**
     * Latest route overview animation and the state it heads for; setRouteOverviewVisible reads
     * both while the animation is started.
     */
    private var runningFabAnimation: Animator? = null
    private var runningFabAppearing = false

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.map_controls,
                         this)

        // Lets the buttons draw past this layout's edges and padding instead of being cut off.
        clipChildren = false
        clipToPadding = false

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The wrappers look the listener up on each click and pass the tapped button as the view.
        findViewById<ImageView>(ViewIds.location_fab).setOnClickListener {
            locationClickListener?.onClick(findViewById<ImageView>(ViewIds.location_fab))
        }

        findViewById<ImageView>(ViewIds.route_overview_fab).setOnClickListener {
            routeOverviewClickListener?.onClick(findViewById<ImageView>(ViewIds.route_overview_fab))
            // The route overview button hides itself once it has been used
            val routeOverviewFab = findViewById<ImageView>(ViewIds.route_overview_fab)
            animateFabVisibility(routeOverviewFab,
                                 false)
        }
    }

    private fun animateFabVisibility(button: View,
                                     appearing: Boolean) {
        val animatorResId = if (appearing) R.animator.fab_appear else R.animator.fab_disappear
        val buttonAnimation = AnimatorInflater.loadAnimator(context,
                                                            animatorResId)
        buttonAnimation.setTarget(button)
        buttonAnimation.addListener(ControlVisibilityAnimatorListener(button,
                                                                      appearing))
        // Cancelling runs the old animation's end listener at once, which applies its own target
        // state; the VISIBLE set below then overrides a GONE left by a cancelled disappear.
        runningFabAnimation?.cancel()
        runningFabAnimation = buttonAnimation
        runningFabAppearing = appearing
        button.visibility = View.VISIBLE
        buttonAnimation.start()
    }


    fun setRouteOverviewVisible(visible: Boolean) {
        val routeOverviewButton = findViewById<ImageView>(ViewIds.route_overview_fab)
        // While an animation runs, its target counts as the current state. Example: during a
        // disappear the button is still VISIBLE, so setRouteOverviewVisible(false) gives
        // shown=false and starts nothing.
        val shown = if (runningFabAnimation?.isStarted == true) runningFabAppearing else routeOverviewButton.visibility == View.VISIBLE
        if (shown != visible) {
            animateFabVisibility(routeOverviewButton,
                                 visible)
        }
    }

    fun setOnLocationClickListener(clickListener: View.OnClickListener) {
        locationClickListener = clickListener
    }

    fun setOnRouteOverviewClickListener(clickListener: View.OnClickListener) {
        routeOverviewClickListener = clickListener
    }

    private class ControlVisibilityAnimatorListener(private val view: View,
                                                    private val appearing: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Runs on a normal end and on cancel alike, so even a cancelled animation leaves the
            // view at its target; GONE also frees the button's layout space.
            view.setVisibility(if (appearing) View.VISIBLE else View.GONE)
        }
    }
}
