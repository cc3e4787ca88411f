package com.torvatec.chargenow.presentation.views.welcome

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Reports how far the last page of the carousel is in view: offset 1 when it fills the pager, 0
 * when it is a full page away, and a vertical position that grows from 0 to the page height as
 * it leaves.
 */
class WelcomePageTransformer : ViewPager.PageTransformer {

    interface TransformListener {
        fun onTransform(offset: Float, position: Int)
    }

    private var transformListener: TransformListener? = null

    fun setTransformListener(listener: TransformListener) {
        transformListener = listener
    }

    override fun transformPage(page: View, position: Float) {
        val pager = page.parent as? ViewPager ?: return
        val count = pager.adapter?.count ?: return
        if (page.width == 0) return
        val index = (page.left.toFloat() / page.width).roundToInt()
        if (index == count - 1) {
            val distance = abs(position).coerceAtMost(1f)
            transformListener?.onTransform(1f - distance, (page.height * distance).roundToInt())
        }
    }
}
