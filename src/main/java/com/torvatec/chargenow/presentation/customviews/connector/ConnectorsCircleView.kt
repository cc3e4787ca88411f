/*
 * Draws a round connector-availability gauge. The gauge is a ring split into one equal segment per
 * connector, coloured by status, with white ticks between segments and a plug icon in the middle.
 * setData stores the counts, loads the icon and invalidates. onDraw then sizes everything from the
 * smaller side of the view, rebuilds the paints and draws the base ring, coloured arcs, ticks and
 * icon in that order. initPaints reads the stroke widths that setUpDimensions writes, so it has to
 * run second.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.poistaticdata.PlugType
import com.torvatec.chargenow.format.PlugResourcesKt.drawableId
import com.torvatec.chargenow.R
import kotlin.math.min

class ConnectorsCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private lateinit var outerDonutPaint: Paint
    private lateinit var separatorPaint: Paint
    /**
     * Stays null, so no icon is drawn, until setData finds a drawable for the plug type. A later
     * plug type with no drawable keeps the previous icon.
     */
    private var connectorBitmap: Bitmap? = null
    /**
     * Counts are kept as Float so that 360 / total in onDraw is a float division.
     */
    private var availableConnectors: Float = 0f
    private var unknownConnectors: Float = 0f
    private var offlineConnectors: Float = 0f
    private var totalConnectors: Float = 0f
    private var center: Float = 0f
    private var innerRingRadius: Float = 0f
    private var connectorRadius: Float = 0f
    private var donutRadius: Float = 0f
    private var donutStrokeWidth: Float = 0f
    private var separatorStrokeWidth: Float = 0f

    private val errorColor = ResourceHelper.getColor(com.torvatec.chargenow.R.color.ui_error, context)
    private val successColor = ResourceHelper.getColor(com.torvatec.chargenow.R.color.ui_success, context)
    private val lightColor = ResourceHelper.getColor(R.color.ui_light, context)

    private fun createDonutPaint(): Paint {
        val donutPaint = Paint()
        donutPaint.color = lightColor
        donutPaint.style = Paint.Style.STROKE
        donutPaint.isAntiAlias = true
        donutPaint.strokeWidth = donutStrokeWidth
        return donutPaint
    }

    private fun createSeparatorPaint(): Paint {
        val separatorPaint = Paint()
        separatorPaint.color = Color.WHITE
        separatorPaint.style = Paint.Style.STROKE
        separatorPaint.isAntiAlias = true
        separatorPaint.strokeWidth = separatorStrokeWidth
        return separatorPaint
    }

    private fun initPaints() {
        outerDonutPaint = createDonutPaint()
        separatorPaint = createSeparatorPaint()
    }

    /**
     * Sizes are percentages of the half-size. For a 200 px view, center 100 gives an inner ring of
     * 58, a connector of 44, a donut radius of 92 and a stroke of 16. The separator is then 100 -
     * 16 - 58 - 22 = 4.
     */
    private fun setUpDimensions(donutSize: Int) {
        center = (donutSize / 2).toFloat()
        innerRingRadius = center / 100f * 58
        connectorRadius = center / 100f * 44
        donutRadius = center / 100f * 92
        donutStrokeWidth = center / 100f * 16
        separatorStrokeWidth = center - donutStrokeWidth - innerRingRadius - connectorRadius.div(2)
    }

    private val donutBounds = RectF()

    override fun onDraw(canvas: Canvas) {

        val donutSize = min(width, height)

        setUpDimensions(donutSize)
        initPaints()

        // Base ring in the light colour; any segment not painted over stays light.
        canvas.drawCircle(center, center, donutRadius, outerDonutPaint)

        // Indexed-assignment form of RectF.set(left, top, right, bottom), giving the oval that
        // drawArc follows.
        donutBounds[center - donutRadius, center - donutRadius, center + donutRadius] = center + donutRadius

        // A zero or negative total becomes one 360-degree segment, and the stored field is
        // overwritten.
        if (totalConnectors <= 0) {
            totalConnectors = 1f
        }
        val singleConnectorSpan: Float = 360f / totalConnectors

        // If every connector is offline or every one is unknown, the ring keeps its light base
        // colour.
        if (offlineConnectors == totalConnectors || unknownConnectors == totalConnectors) {
            //no need to draw connectors if all are offline or all are unknown
        } else {
            var availableLeft = availableConnectors
            // Segments run clockwise from 12 o'clock, because canvas angle 0 points right and -90
            // moves the start to the top. Available segments come first, then everything before
            // the last unknownConnectors segments is error-coloured, and the rest stay light. For
            // example, total 5, available 2 and unknown 1 gives green, green, red, red, light.
            for (i in 0 until totalConnectors.toInt()) {
                when {
                    availableLeft > 0 -> {
                        outerDonutPaint.color = successColor
                        canvas.drawArc(donutBounds, i * singleConnectorSpan - 90, singleConnectorSpan, false, outerDonutPaint)
                        availableLeft--
                    }
                    i < totalConnectors - unknownConnectors -> {
                        outerDonutPaint.color = errorColor
                        canvas.drawArc(donutBounds, i * singleConnectorSpan - 90, singleConnectorSpan, false, outerDonutPaint)
                    }
                    else -> {
                        outerDonutPaint.color = lightColor
                        canvas.drawArc(donutBounds, i * singleConnectorSpan - 90, singleConnectorSpan, false, outerDonutPaint)
                    }
                }
            }
        }

        // Draws one tick per boundary: a vertical line across the stroke at 12 o'clock, rotated by
        // i spans about the centre. save/restore stops the rotations from adding up.
        for (i in 0 until totalConnectors.toInt()) {
            canvas.save()
            canvas.rotate(i * singleConnectorSpan, center, center)
            canvas.drawLine(center, center - donutRadius - donutStrokeWidth / 2, center, center - donutRadius + donutStrokeWidth / 2, separatorPaint)
            canvas.restore()
        }

        connectorBitmap?.let { canvas.drawBitmap(it, center - it.width / 2, center - it.height / 2, null) }
    }

    /**
     * The icon is scaled to a 32 dp square once here, not on every draw.
     */
    fun setData(availableConnectors: Int, offlineConnectors: Int, unknownConnectors: Int, totalConnectors: Int, plugType: PlugType) {
        this.availableConnectors = availableConnectors.toFloat()
        this.offlineConnectors = offlineConnectors.toFloat()
        this.unknownConnectors = unknownConnectors.toFloat()
        this.totalConnectors = totalConnectors.toFloat()
        drawableId(plugType)?.let {
            connectorBitmap = Bitmap.createScaledBitmap(ResourceHelper.loadBitmap(it, context), ResourceHelper.dpToPx(32, context), ResourceHelper.dpToPx(32, context), true)
        }
        invalidate()
    }

}
