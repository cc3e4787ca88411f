/*
 * Draws a full-width divider under each visible RecyclerView row, with an option to leave the last
 * attached child without one. getItemOffsets reserves the divider's height below every item, and
 * onDraw paints into those gaps.
 */
package com.torvatec.chargenow.presentation.customviews.dividers

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class SkipLastDividerDecoration(
        private val skipLast: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val divider = ResourceHelper.getDrawable(R.drawable.divider_default)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Offsets apply to every item whatever skipLast is set to; skipLast only affects drawing.
        outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // With skipLast and no children this is -1, and 0 until -1 is empty, so nothing is drawn.
        val itemsCount = if (skipLast) parent.childCount - 1 else parent.childCount

        for (i in 0 until itemsCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Drawing starts past the bottom margin, so the line lands in the reserved gap and not
            // over the item.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
