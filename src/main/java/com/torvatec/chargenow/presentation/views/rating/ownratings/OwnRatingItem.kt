/*
 * A list row for one of the user's own ratings. The view inflates its layout into itself when it
 * is constructed. setData copies the name, address, star value and formatted review date from a
 * CombinedRating into the child views and keeps the OwnRating. setOwnRatingListener makes a tap on
 * the whole row report that stored rating to the listener.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.presentation.customviews.input.DCSStarRatingView
import com.torvatec.chargenow.R

/**
 * Row view for an own rating showing name, address, star rating and review date.
 */
class OwnRatingItem(
        context: Context
) : LinearLayout(context) {
    private val dateFormatter: FormattingUtils = DefaultFormattingUtils()
    /**
     * This is filled only by setData. A row that is tapped before setData has run throws
     * UninitializedPropertyAccessException when the click handler reads it.
     */
    private lateinit var ownRating: OwnRating

    init {
        LayoutInflater.from(context).inflate(R.layout.own_rating_item, this, true)
    }

    fun setData(combinedRating: CombinedRating) {
        this.ownRating = combinedRating.ownRating

        findViewById<TextView>(ViewIds.name).text = ownRating.name

        findViewById<TextView>(ViewIds.address).text = ownRating.address

        // The rating is converted to Float because the star view's starRating property takes a
        // Float.
        findViewById<DCSStarRatingView>(ViewIds.star_rating).starRating = ownRating.poolRating.rating.toFloat()

        // The ratedAt time value is formatted with formatEpochDate, and the result is put into the
        // short review-date string resource.
        findViewById<TextView>(ViewIds.review_date_formatted).text = ResourceHelper.getFormattedString(
                R.string.pool_rating_review_date_short_formatted,
                dateFormatter.formatEpochDate(ownRating.poolRating.ratedAt.time)
        )
    }

    /**
     * This can be called before or after setData, because the click lambda reads ownRating only
     * when the tap happens.
     */
    fun setOwnRatingListener(ownRatingListener: OwnRatingsAdapter.OwnRatingListener) {
        findViewById<RelativeLayout>(ViewIds.own_rating_item_root_view).setOnClickListener {
            ownRatingListener.onRatingClick(ownRating)
        }
    }
}
