package com.torvatec.chargenow.presentation.customviews.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

/**
 * Toolbar with a title and a subtitle line.
 */
class TwoLineToolbar : ConstraintLayout {

    /**
     * Children are inflated and attached first because attribute handling looks them up by id. The
     * typed array is recycled only after all reads.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // init view
        LayoutInflater.from(context).inflate(R.layout.two_line_toolbar, this, true)

        // attribute handling
        context.obtainStyledAttributes(attrs, StyleableIds.TwoLineToolbar)
                .apply {
                    applyAttributes()
                    recycle()
                }
    }

    /**
     * Values are read by position, so these indices must match StyleableIds.TwoLineToolbar. A
     * resource id or color of 0 counts as absent and keeps the layout default, so a transparent
     * color cannot be set here.
     */
    private fun TypedArray.applyAttributes() {
        getResourceId(2, 0).takeIf { it != 0 }?.let {
            setRightIcon(it)
        }

        getColor(0, 0).takeIf { it != 0 }?.let {
            findViewById<ConstraintLayout>(ViewIds.header_container).run {
                setBackgroundColor(it)
            }
        }

        // icon and text color
        getColor(1, 0).takeIf { it != 0 }?.let {
            // One color covers the title, the subtitle and the right icon tint.
            findViewById<TextView>(ViewIds.toolbar_title).setTextColor(it)
            findViewById<TextView>(ViewIds.toolbar_subtitle).setTextColor(it)

            findViewById<ImageButton>(ViewIds.right_icon).imageTintList = ColorStateList.valueOf(it)
        }
    }

    /**
     * Sets up the right button on the toolbar.
     *
     * @param function will execute when clicked
     */
    fun setOnRightButtonClickListener(function: () -> Unit) {
        // Replaces any earlier click listener on the right icon.
        findViewById<ImageButton>(ViewIds.right_icon).setOnClickListener(TwoLineToolbar.RightButtonClickListener(function))
    }

    /**
     * Sets up the right button drawable on the toolbar.
     *
     * @param drawableRes icon resource
     */
    fun setRightIcon(@DrawableRes drawableRes: Int) {
        // Only the image changes. Unlike CustomToolbar, the right icon's visibility is left as it
        // is.
        findViewById<ImageButton>(ViewIds.right_icon).setImageResource(drawableRes)
    }

    /**
     * Sets up subtitle on the toolbar.
     *
     * @param text will show on toolbar
     */
    fun setSubtitle(text: String) {
        findViewById<TextView>(ViewIds.toolbar_subtitle).text = text
    }

    /**
     * Sets up title text on toolbar
     *
     * @param text will show on toolbar
     */
    fun setTitle(text: String) {
        findViewById<TextView>(ViewIds.toolbar_title).text = text
    }

    /**
     * Sets up subtitle text on toolbar
     *
     * @param textId text resource
     */
    fun setSubtitle(@StringRes textId: Int) {
        findViewById<TextView>(ViewIds.toolbar_subtitle).setText(textId)
    }

    /**
     * Sets up title text on toolbar
     *
     * @param textId text resource
     */
    fun setTitle(@StringRes textId: Int) {
        findViewById<TextView>(ViewIds.toolbar_title).setText(textId)
    }

    private class RightButtonClickListener(private val function: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            function()
        }
    }
}
