/*
 * A fixed header row that heads the past-ratings section, made by inflating its layout into the
 * view.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.torvatec.chargenow.R

/**
 * Header row of the past ratings section.
 */
class PastRatingHeaderItem(
        context: Context
) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.past_rating_header, this, true)
    }
}
