/*
 * Pull-to-refresh layout that stops claiming a gesture once the finger has moved sideways more
 * than the system touch slop, leaving horizontal drags to its children; it also tints the spinner
 * with the accent color.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvatec.chargenow.R
import kotlin.math.abs

class CustomSwipeRefreshLayout : SwipeRefreshLayout {
    private val touchSlop: Int

    private var lastTouchX = 0f

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val touchConfiguration = ViewConfiguration.get(context)
        touchSlop = touchConfiguration.scaledTouchSlop
        setColorSchemeResources(R.color.accent)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // The distance is measured from the x recorded at ACTION_DOWN, and returning false
            // leaves the move with the child.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - lastTouchX) > touchSlop) {
                return false
            }
            MotionEvent.ACTION_DOWN -> lastTouchX = ev.x
        }
        return super.onInterceptTouchEvent(ev)
    }
}
