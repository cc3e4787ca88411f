/*
 * Provides an expandable button menu for the map: a main expand button shows or hides three
 * buttons that switch the map type, switch between 2D and 3D appearance, and open the map legend
 * screen. Type and appearance are stored here and flipped on each tap; the new value goes to an
 * optional listener and the button icon is swapped. Menu buttons appear and disappear through
 * inflated animators, and a per-button record of the running animation lets a reversal cancel the
 * opposite animation before its own starts. The analytics service is injected in init, before any
 * click can reach openMapLegend.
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
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.ClickOnLegendEvent
import com.torvatec.chargenow.presentation.views.map.MapLegendActivity
import com.torvatec.chargenow.R
import javax.inject.Inject

class MapStyleControls @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : LinearLayout(context,
                                                                                                attrs,
                                                                                                defStyleAttr) {

    enum class MapType {
        NORMAL,
        SATELLITE
    }

    enum class MapAppearance {
        TWO_DIMENSIONAL,
        THREE_DIMENSIONAL
    }

    /**
     * Called with the value that has just been stored, once for each tap on the satellite button.
     */
    interface MapTypeChangedListener {
        fun onMapTypeChanged(mapType: MapType)
    }

    interface MapAppearanceChangedListener {
        fun onMapAppearanceChanged(mapAppearance: MapAppearance)
    }

    /**
     * Optional; a toggle with no listener still updates the stored state and the icon.
     */
    private var mapTypeChangedListener: MapTypeChangedListener? = null
    private var mapAppearanceChangedListener: MapAppearanceChangedListener? = null

    @Inject
    lateinit var analyticsService: AnalyticsService

    /**
     * Changed only by the two toggles; no listener is told about these starting values.
     */
    private var mapType: MapType = MapType.NORMAL
    private var mapAppearance : MapAppearance = MapAppearance.TWO_DIMENSIONAL

    /**
     * Whether the three menu buttons are open; only setFabMenuOpen writes it.
     */
    private var expanded = false

    /**
     * Latest visibility animation started for each button, with the state it heads for.
     */
    private val fabAnimations = mutableMapOf<View, Pair<Animator, Boolean>>()

    init {
        // Injection runs first, so analyticsService is set before any click handler can use it.
        DaggerInjector.getInstance()
                .appComponent
                .inject(this)

        LayoutInflater.from(context)
                .inflate(R.layout.map_style_controls,
                         this)

        clipChildren = false
        clipToPadding = false

        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(ViewIds.map_appearance_fab).setOnClickListener {
            toggleMapAppearance()
        }

        findViewById<ImageView>(ViewIds.satellite_fab).setOnClickListener {
            toggleMapType()
        }

        findViewById<RelativeLayout>(ViewIds.expand_fab).setOnClickListener {
            toggleFabMenu()
        }

        findViewById<ImageView>(ViewIds.map_legend_fab).setOnClickListener {
            openMapLegend()
        }
    }

    /**
     * Rotates the expand button's icon with the open or close animator; setFabMenuOpen calls it
     * only on a real change of state.
     */
    private fun animateExpandIcon(open: Boolean) {
        val iconAnimator = AnimatorInflater.loadAnimator(context,
                                                         if (open) R.animator.fab_rotate_open else R.animator.fab_rotate_close)
        iconAnimator.setTarget(findViewById<ImageView>(ViewIds.expand_fab_icon))
        iconAnimator.start()
    }

    private fun toggleMapAppearance() {
        // Each new state is paired with the icon named after the opposite state: switching to
        // THREE_DIMENSIONAL sets ic_map_type_2_d, and the reverse.
        val (newIcon, newState) = if (mapAppearance == MapAppearance.TWO_DIMENSIONAL) Pair(R.drawable.ic_map_type_2_d,
                                                                                           MapAppearance.THREE_DIMENSIONAL) else Pair(R.drawable.ic_map_type_3_d,
                                                                                                                                      MapAppearance.TWO_DIMENSIONAL)

        mapAppearance = newState

        // The state is stored before the listener runs, and the icon changes only after the
        // listener returns.
        mapAppearanceChangedListener?.onMapAppearanceChanged(newState)

        findViewById<ImageView>(ViewIds.map_appearance_fab).setImageResource(newIcon)
    }

    private fun openMapLegend() {
        analyticsService.trackEvent(ClickOnLegendEvent)
        // The activity starts from this view's context with no options bundle.
        ContextCompat.startActivity(context,
                                    MapLegendActivity.createIntent(context),
                                    null)
        // Flips the menu, which closes it when it was open.
        toggleFabMenu()
    }

    private fun toggleMapType() {
        val (newIcon, newState) = if (mapType == MapType.NORMAL) Pair(R.drawable.ic_map_type_map,
                                                                       MapType.SATELLITE) else Pair(R.drawable.ic_map_type_satellite,
                                                                                                    MapType.NORMAL)

        mapType = newState

        mapTypeChangedListener?.onMapTypeChanged(newState)

        findViewById<ImageView>(ViewIds.satellite_fab).setImageResource(newIcon)
    }

    private fun setFabMenuOpen(open: Boolean) {
        // A request for the state the menu already has is ignored, so the icon is never rotated
        // twice in the same direction.
        if (expanded == open)
            return

        expanded = open
        animateExpandIcon(expanded)
        animateFabVisibility(findViewById(ViewIds.map_legend_fab),
                             expanded)
        animateFabVisibility(findViewById(ViewIds.satellite_fab),
                             expanded)
        animateFabVisibility(findViewById(ViewIds.map_appearance_fab),
                             expanded)
    }

    private fun animateFabVisibility(button: View,
                                     appearing: Boolean) {
        // An animation still heading the other way is cancelled; its end listener applies its state.
        fabAnimations[button]?.let { (animator, target) ->
            if (target != appearing) {
                fabAnimations.remove(button)
                animator.cancel()
            }
        }

        // Skips buttons that are already in the wanted state. Example: cancelling a disappear
        // leaves the button GONE, so a new appear passes this check; cancelling an appear leaves
        // it VISIBLE, so a disappear passes.
        if ((button.visibility == View.VISIBLE) == appearing)
            return

        val animatorResId = if (appearing) R.animator.fab_appear else R.animator.fab_disappear
        val buttonAnimation = AnimatorInflater.loadAnimator(context,
                                                            animatorResId)
        buttonAnimation.setTarget(button)
        buttonAnimation.addListener(FabVisibilityAnimatorListener(button,
                                                                  appearing))
        // Made visible first so that an appear animation can be seen; a disappearing button ends
        // up GONE through its listener.
        button.visibility = View.VISIBLE
        fabAnimations[button] = Pair(buttonAnimation, appearing)
        buttonAnimation.start()
    }

    private fun toggleFabMenu() {
        setFabMenuOpen(!expanded)
    }

    fun setExpandFabVisible(visible: Boolean) {
        // Closing the menu first keeps the three menu buttons from staying shown after the expand
        // button is gone.
        if (!visible && expanded)
            setFabMenuOpen(false)

        animateFabVisibility(findViewById<RelativeLayout>(ViewIds.expand_fab),
                             visible)
    }

    fun setOnMapAppearanceChangedListener(mapAppearanceChangedListener: MapAppearanceChangedListener) {
        this.mapAppearanceChangedListener = mapAppearanceChangedListener
    }

    fun setOnMapTypeChangedListener(mapTypeChangedListener: MapTypeChangedListener) {
        this.mapTypeChangedListener = mapTypeChangedListener
    }

    private class FabVisibilityAnimatorListener(private val view: View,
                                                private val appearing: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Also called on cancel, which is why animateFabVisibility can cancel a reversed
            // animation and then read the visibility that results.
            view.setVisibility(if (appearing) View.VISIBLE else View.GONE)
        }
    }
}
