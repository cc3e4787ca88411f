/*
 * A button with a built-in countdown: startCountdown animates a CountdownOverlay from empty to
 * full over the configured duration and, when the animation ends, performs a click on the button
 * itself. A tap on the inner root layout cancels the countdown and forwards the click to the
 * listener set on this view, so both paths end in the same click listener. cancelCountdown stops
 * the animation without that automatic click. The duration, center icon and text come from the
 * CountdownButton styled attributes, read once in the constructor.
 */
package com.torvatec.chargenow.presentation.views.navigation

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.torvatec.chargenow.feedback.AnimatorEndListener
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.countdown_button.view.*
import kotlin.math.roundToInt

class CountdownButton : FrameLayout {

    private var countdownAnimator: ValueAnimator? = null
    /**
     * Countdown length in milliseconds, used by startCountdown.
     */
    private var durationMillis = 10_000

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.countdown_button, rootView as ViewGroup, true)

        context.obtainStyledAttributes(attrs, com.torvatec.chargenow.R.styleable.CountdownButton).apply {
            applyDuration(this)
            applyCenterIcon(this)
            applyText(this)

            // The TypedArray is recycled only after all three readers have used it.
            recycle()
        }

        root_layout_view.setOnClickListener {
            // Cancelling first keeps the animation from firing a second click later.
            cancelCountdown()
            callOnClick()
        }
    }

    private fun applyCenterIcon(attributes: TypedArray) {
        val potentialIcon = attributes.getDrawable(com.torvatec.chargenow.R.styleable.CountdownButton_countdownCenterIcon)

        // Without the attribute the icon keeps the visibility set in the layout.
        if (potentialIcon != null) {
            countdown_center_icon.setImageDrawable(potentialIcon)
            countdown_center_icon.visibility = View.VISIBLE
        }
    }

    private fun applyDuration(attributes: TypedArray) {
        // Seconds from the countdownDuration attribute (index 2); ten when it is not set.
        durationMillis = (attributes.getFloat(2, 10f) * 1000).roundToInt()
    }

    private fun applyText(attributes: TypedArray)  {
        val potentialText = attributes.getString(com.torvatec.chargenow.R.styleable.CountdownButton_android_text)

        if (potentialText != null) {
            countdown_text.text = potentialText
        }
    }

    fun setText(text : String) {
        countdown_text.text = text
    }

    fun startCountdown() {
        val countdownAnimator = ValueAnimator.ofFloat(0f, 1f)

        countdownAnimator.apply {
            // The duration comes from the attribute (ten seconds by default) and progress rises
            // linearly from 0 to 1. For example, progress is 0.5 after five of ten seconds.
            duration = durationMillis.toLong()
            interpolator = LinearInterpolator()

            addUpdateListener {
                countdown_overlay.setProgress(it.animatedValue as Float)
            }

            addListener(AnimatorEndListener {
                performClick()
            })

            start()
        }

        this.countdownAnimator = countdownAnimator
    }

    fun cancelCountdown() {
        // Listeners are removed before cancel because ValueAnimator.cancel also reports the
        // animation's end, which would otherwise trigger performClick.
        countdownAnimator?.removeAllListeners()
        countdownAnimator?.cancel()
    }

}
