/*
 * Reveals its inflated children from left to right in proportion to a progress fraction set
 * through setProgress, which CountdownButton drives during its countdown.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvatec.chargenow.R

class CountdownOverlay : LinearLayout {

    private var progress = 0.0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.countdown_overlay, rootView as ViewGroup, true)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are clipped to the left part of the width; with a width of 300 and progress
        // 0.5, only the first 150 pixels are drawn.
        val clipWidth = width.toFloat() * progress
        // Save and restore keep the clip from affecting anything drawn after the children.
        canvas.save()
        canvas.clipRect(0f, 0f, clipWidth, height.toFloat())
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        // invalidate makes dispatchDraw run again with the new clip.
        invalidate()
    }
}
