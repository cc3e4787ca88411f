/*
 * A row of star images that shows a fractional rating and, when enabled, lets the user pick a
 * whole-star rating by tapping. Construction reads whether the view is enabled and whether to use
 * the big or small layout, then inflates that layout. onFinishInflate collects the star views and
 * gives each one a click listener. Setting starRating redraws every star, so the stars must be
 * collected before the rating is first set.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class DCSStarRatingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var starRating: Float = 0F
        set(value) {
            field = value
            updateStars(value)
        }

    /**
     * Holds the children of the star container in order, so index 0 is the first star.
     */
    private lateinit var stars: Sequence<View>

    init {
        // Apply custom attributes
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.DCSStarRatingView)
        isEnabled = attributes.getBoolean(0, false)
        val layout = if (attributes.getBoolean(1, false)) {
            R.layout.dcs_star_rating_big
        } else {
            R.layout.dcs_star_rating_small
        }

        // Clean up finished attributes
        attributes.recycle()

        // Inflate layout
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layout, rootView as ViewGroup, true)
    }

    /**
     * Picks a star image from how much of the rating is left for this star. 0.75 or more is full,
     * and the first branch wins at exactly 0.75. From 0.25 up to 0.75 is half, and anything lower,
     * negatives included, is empty.
     */
    private fun getStarDrawable(rating: Float): Drawable = when (rating.toDouble()) {
        in 0.75..Double.POSITIVE_INFINITY -> ResourceHelper.getDrawable(R.drawable.ic_rating_full, context)
        in 0.25..0.75 -> ResourceHelper.getDrawable(R.drawable.ic_rating_half, context)
        else -> ResourceHelper.getDrawable(R.drawable.ic_rating_empty, context)
    }

    /**
     * Each star gets the rating minus its index. With 2.5 and four stars that gives 2.5, 1.5, 0.5
     * and -0.5, which show as full, full, half and empty.
     */
    private fun updateStars(amount: Float) {
        stars.forEachIndexed { index, view ->
            (view as ImageView).setImageDrawable(getStarDrawable(amount - index))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val layout = findViewById<LinearLayout>(ViewIds.star_container)
        stars = layout.children
        stars.forEachIndexed { index, view -> view.setOnClickListener(StarClickListener(index, this)) }
    }

    private class StarClickListener(val index: Int, val starView: DCSStarRatingView) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Taps are ignored while the view is disabled, which is the default when the XML
            // attribute is absent.
            if (!starView.isEnabled) {
                return
            }
            starView.starRating = index.toFloat() + 1F
            // Fires the view's own click listener, so whoever set it hears about the new rating.
            starView.callOnClick()
        }
    }
}
