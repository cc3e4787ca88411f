package com.torvatec.chargenow.presentation.views.welcome

import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * Makes the pager's own page changes (setCurrentItem with smooth scroll) take periodMs
 * milliseconds, by giving the pager a scroller with that fixed duration.
 */
class PageAutoScroller(pager: ViewPager, private val periodMs: Int = 1200) :
    Scroller(pager.context, DecelerateInterpolator()) {

    init {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(pager, this)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, periodMs)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, periodMs)
    }
}
