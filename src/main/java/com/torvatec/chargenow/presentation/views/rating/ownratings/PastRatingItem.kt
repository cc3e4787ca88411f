/*
 * A list row for one of the user's past ratings. The view inflates its layout when it is
 * constructed. setData fills the name, star value and formatted review date and keeps the
 * OwnRating, but unlike the own-rating row it shows no address. Only the delete button reacts to
 * taps, and it passes the stored rating to the listener's onRatingDelete.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.presentation.customviews.input.DCSStarRatingView
import com.torvatec.chargenow.R

/**
 * Row view for a past rating showing name, star rating, review date and a delete button.
 */
class PastRatingItem(
    context: Context
) : LinearLayout(context) {
    private val dateFormatter: FormattingUtils = DefaultFormattingUtils()
    /**
     * This is set only by setData. Pressing delete before setData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ownRating: OwnRating

    init {
        LayoutInflater.from(context).inflate(R.layout.past_rating_item, this, true)
    }

    fun setData(combinedRating: CombinedRating) {
        this.ownRating = combinedRating.ownRating

        findViewById<TextView>(ViewIds.name).text = ownRating.name

        findViewById<DCSStarRatingView>(ViewIds.star_rating).starRating = ownRating.poolRating.rating.toFloat()

        // The date is formatted with the same short review-date resource and formatter that the
        // own-rating row uses.
        findViewById<TextView>(ViewIds.review_date_formatted).text = ResourceHelper.getFormattedString(
            R.string.pool_rating_review_date_short_formatted,
            dateFormatter.formatEpochDate(ownRating.poolRating.ratedAt.time)
        )
    }

    /**
     * The lambda reads ownRating when the click happens, so the order of this call and setData
     * does not matter as long as setData runs before the tap.
     */
    fun setOwnRatingListener(ownRatingListener: OwnRatingsAdapter.OwnRatingListener) {
        findViewById<ImageView>(ViewIds.delete_button).setOnClickListener {
            ownRatingListener.onRatingDelete(ownRating)
        }
    }
}
