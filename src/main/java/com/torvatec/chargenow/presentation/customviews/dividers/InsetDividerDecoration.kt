/*
 * Draws a horizontal divider under every visible row of a RecyclerView. getItemOffsets reserves a
 * gap the divider's height below each item, and onDraw paints the divider into that gap. Every
 * divider starts inset from the left, except the one under the last attached child.
 */
package com.torvatec.chargenow.presentation.customviews.dividers

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class InsetDividerDecoration : RecyclerView.ItemDecoration() {

    /**
     * Start inset in pixels, added to the parent's left padding, for example paddingLeft 16 and
     * insetStart 120 put the line at x = 136.
     */
    private val insetStart = ResourceHelper.dpToPx(60)
    private val divider = ResourceHelper.getDrawable(R.drawable.divider_default)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved below every item, including the last, so the full-width divider drawn
        // in onDraw has room.
        outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + insetStart
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount

        // Only children currently attached to the RecyclerView are walked, so the last child is
        // the last visible row.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Margins are added so the divider sits below the item's bottom margin, inside the gap
            // set in getItemOffsets.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            // The divider below the last item spans the full width, without the inset
            val leftPosition = if (i == childCount - 1) parent.paddingLeft else left

            divider.setBounds(leftPosition, top, right, bottom)
            divider.draw(canvas)
        }
    }

}
