/*
 * A row that inflates duration_distance_item and hands its duration and distance strings straight
 * to the ERouteInfoView inside it.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteInfoView
import com.torvatec.chargenow.R

class DurationDistanceItem : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.duration_distance_item, this, true)
    }

    /**
     * The child is looked up on every call, so the layout must contain an ERouteInfoView with id
     * duration_distance_text.
     */
    fun setData(durationText: String, distanceText: String) {
        findViewById<ERouteInfoView>(ViewIds.duration_distance_text).setData(durationText, distanceText)
    }
}
