/*
 * A ViewPager whose user swiping can be turned off at runtime; while it is off, both touch entry
 * points report every event as unhandled, so the pager neither intercepts nor consumes touches.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ActivatableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until setSwipingEnabled(false)
     * is called.
     */
    private var swipingEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (swipingEnabled) super.onInterceptTouchEvent(event) else false
        } catch (e: Exception) {
            // errors from the pager's touch handling are ignored
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (swipingEnabled) super.onTouchEvent(event) else false
        } catch (e: Exception) {
            // errors from the pager's touch handling are ignored
        }
        return false
    }

    fun setSwipingEnabled(enabled: Boolean) {
        swipingEnabled = enabled
    }

}
