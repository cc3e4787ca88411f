/*
 * Shows an amenity category icon next to a break duration, and fades in or out over 200 ms.
 * setupOverlay fills the icon and the duration text, and can be called at any time. animateIn
 * makes the view visible and raises alpha to 1, while animateOut lowers alpha to 0 and then sets
 * it GONE. The view is not hidden at construction, so its first visibility comes from the layout
 * or the caller.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.feedback.AnimatorEndListener
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils as Formatter
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.AmenityResourcesKt.getAmenityDrawableId
import com.torvatec.chargenow.R

class AmenityBreakDurationOverlay(
        context: Context,
        attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val formattingUtils: Formatter by lazy { Formatter() }

    init {
        // During construction the view has no parent yet, so rootView is this view itself and the
        // layout is attached to it.
        LayoutInflater.from(context).inflate(R.layout.amenity_break_duration_overlay, rootView as ViewGroup, true)
    }

    fun animateOut() {
        animate().alpha(0.0f)
                .setDuration(200L)
                .setListener(AnimatorEndListener {
                    // Clears the listener on the shared animator so that a later animateIn does
                    // not set the view GONE when its fade ends.
                    animate().setListener(null)
                    visibility = View.GONE
                })
                .start()
    }

    fun animateIn() {
        visibility = View.VISIBLE
        animate().alpha(1.0f)
                .setDuration(200L)
                .start()
    }

    fun setupOverlay(amenityCategory: AmenityCategory, breakDurationInSeconds: Int) {
        findViewById<ImageView>(ViewIds.amenity_break_icon).setImageDrawable(ResourceHelper.getDrawable(getAmenityDrawableId(amenityCategory)))

        val breakDurationView = findViewById<TextView>(ViewIds.amenity_break_duration)
        // The duration is given in seconds and uses the SHORT width of the shared formatter.
        breakDurationView.text = formattingUtils.formatSeconds(breakDurationInSeconds, FormattingUtils.FormatWidth.SHORT)
    }
}
