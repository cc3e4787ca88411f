/*
 * Draws a row or column of evenly spaced filled circles. Their radius, minimum gap, color and
 * orientation come from XML attributes, with fallbacks of 2 dp and opaque black. init reads these
 * once and the orientation stays fixed afterwards. onMeasure sizes the cross axis to one dot
 * diameter plus padding, and onDraw fits as many dots as the padded length allows.
 */
package com.torvatec.chargenow.presentation.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import kotlin.math.floor

class DottedLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var dotRadius: Float
    private var dotSpacing: Float
    private var orientation: Orientation = Orientation.HORIZONTAL

    private val paint: Paint = Paint()

    private enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    init {
        val defaultSize = ResourceHelper.dpToPx(2, context)
        val defaultColor = Color.argb(255, 0, 0, 0)

        @SuppressLint("Recycle") val typedArray =
            attrs?.let { context.theme?.obtainStyledAttributes(it, StyleableIds.DottedLineView, defStyleAttr, 0) }

        // Without attributes typedArray is null and each value takes its default; indexes 1, 2, 0
        // and 3 are read as radius, spacing, color and orientation.
        dotRadius = typedArray?.getDimension(1, defaultSize.toFloat()) ?: defaultSize.toFloat()
        dotSpacing = typedArray?.getDimension(2, defaultSize.toFloat()) ?: defaultSize.toFloat()
        paint.color = typedArray?.getColor(0, defaultColor) ?: defaultColor

        val orientationInt = typedArray?.getInt(3, Orientation.HORIZONTAL.ordinal)
        // Any value other than VERTICAL's ordinal, including a missing one, gives a horizontal
        // line.
        orientation = if (orientationInt == Orientation.VERTICAL.ordinal) {
            Orientation.VERTICAL
        } else {
            Orientation.HORIZONTAL
        }
        typedArray?.recycle()

        paint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The free length is spread evenly so the first and last dot touch the ends of the line.
        if (orientation == Orientation.HORIZONTAL) {
            val lineLength = width - paddingLeft - paddingRight
            val dotContainerDimension = 2 * dotRadius
            val spacing = dotSpacing
            // Example: a 100 px length with radius 2 and spacing 2 gives a container of 4 and
            // dotCount floor(96 / 6) = 16, so 17 dots are drawn with gaps of (100 - 68) / 16 = 2
            // px, the last centred at 98. Because of the floor, the real gap is never below
            // dotSpacing when dotCount is positive.
            val dotCount = floor(((lineLength - dotContainerDimension) / (spacing + dotContainerDimension)).toDouble()).toInt()
            val spaceBetweenDots = if (dotCount > 0) (lineLength - (dotCount + 1) * dotContainerDimension) / dotCount else 0f
            // The range is inclusive, so a dotCount of 0 still draws one dot at the start and a
            // negative count draws nothing.
            for (i in 0..dotCount) {
                canvas.drawCircle(
                    paddingLeft + dotRadius + i * (dotContainerDimension + spaceBetweenDots),
                    paddingTop + dotRadius,
                    dotRadius,
                    paint
                )
            }
        } else {
            val lineLength = height - paddingTop - paddingBottom
            val dotContainerDimension = 2 * dotRadius
            val spacing = dotSpacing
            val dotCount = floor(((lineLength - dotContainerDimension) / (spacing + dotContainerDimension)).toDouble()).toInt()
            val spaceBetweenDots = if (dotCount > 0) (lineLength - (dotCount + 1) * dotContainerDimension) / dotCount else 0f
            for (i in 0..dotCount) {
                canvas.drawCircle(
                    paddingLeft + dotRadius,
                    paddingTop + dotRadius + i * (dotContainerDimension + spaceBetweenDots),
                    dotRadius,
                    paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == Orientation.HORIZONTAL) {
            // Along the line, the size is padding plus the suggested minimum, resolved against the
            // parent's spec; across it, the size is padding plus the dot diameter truncated to an
            // int.
            setMeasuredDimension(
                resolveSize(paddingLeft + paddingRight + suggestedMinimumWidth, widthMeasureSpec),
                resolveSize((paddingBottom + paddingTop + (2 * dotRadius)).toInt(), heightMeasureSpec)
            )
        } else {
            setMeasuredDimension(
                resolveSize((paddingRight + paddingLeft + (2 * dotRadius)).toInt(), widthMeasureSpec),
                resolveSize(paddingBottom + paddingTop + suggestedMinimumHeight, heightMeasureSpec)
            )
        }
    }
}
