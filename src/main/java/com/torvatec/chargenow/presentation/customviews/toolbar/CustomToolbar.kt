package com.torvatec.chargenow.presentation.customviews.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

/**
 * Custom and unified toolbar view.
 */
class CustomToolbar : RelativeLayout {

    /**
     * Only the attribute-set constructor exists, so this view is built from XML. The layout is
     * attached first because every attribute step looks up its children by id.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // init view
        LayoutInflater.from(context).inflate(R.layout.custom_toolbar, this, true)

        // attribute handling
        context.obtainStyledAttributes(attrs, StyleableIds.CustomToolbar)
                .apply {
                    applyAttributes()
                    // The typed array is recycled only after all values are read; it must not be
                    // read afterwards.
                    recycle()
                }
    }

    /**
     * Values are read by position, so these indices must match the order of
     * StyleableIds.CustomToolbar. Steps run in order, so a text attribute overrides an icon on the
     * same side.
     */
    private fun TypedArray.applyAttributes() {
        getString(9)?.let {
            findViewById<TextView>(ViewIds.toolbar_title).text = it
        }

        // A resource id of 0 means the attribute is absent, which keeps the layout's default icon.
        getResourceId(6, 0).takeIf { it != 0 }?.let {
            setRightIcon(it)
        }

        getResourceId(4, 0).takeIf { it != 0}?.let {
            setLeftIcon(it)
            updateTitleMargin()
        }

        // A color of 0, fully transparent, counts as absent, so a transparent background cannot be
        // set through this attribute.
        getColor(1, 0).takeIf { it != 0 }?.let {
            findViewById<RelativeLayout>(ViewIds.header_container).run {
                setBackgroundColor(it)
            }
        }

        // icon and text color
        getColor(2, 0).takeIf { it != 0 }?.let {
            findViewById<TextView>(ViewIds.left_text).setTextColor(it)
            findViewById<TextView>(ViewIds.right_text).setTextColor(it)
            findViewById<TextView>(ViewIds.toolbar_title).setTextColor(it)

            findViewById<ImageButton>(ViewIds.left_icon).imageTintList = ColorStateList.valueOf(it)
            findViewById<ImageButton>(ViewIds.right_icon).imageTintList = ColorStateList.valueOf(it)
        }

        // This runs after the icon step, so when both are given the text hides the icon. An empty
        // string hides both right views.
        getString(7)?.let {
            setRightText(it)

        }

        getString(5)?.let {
            setLeftText(it)
            updateTitleMargin()
        }

        // The flag means hide, so true removes the separator and false keeps the layout default.
        if (getBoolean(3, false)) {
            findViewById<View>(ViewIds.view_separator).visibility = View.GONE
        }

        if (getBoolean(8, false)) {
            findViewById<View>(ViewIds.drag_handle).run {
                visibility = View.VISIBLE
            }
            findViewById<RelativeLayout>(ViewIds.header_container).run {
                val params = layoutParams
                // With the drag handle shown, the header height is fixed at 64 dp.
                params.height = ResourceHelper.dpToPx(64, this@CustomToolbar.context)
                layoutParams = params
            }
        }

        // The default is Gravity.CENTER. Only an exact CENTER value also sets the start margin;
        // CENTER_HORIZONTAL does not.
        val gravity = getInt(0, Gravity.CENTER)
        findViewById<TextView>(ViewIds.toolbar_title).run {
            this.gravity = gravity
            if (gravity == Gravity.CENTER) {
                updateTitleMargin()
            }
        }
    }

    /**
     * Sets a 64 dp start margin on the title whenever a left icon or text is shown. Nothing in
     * this class resets it, so hiding the left side later keeps the margin.
     */
    @Suppress("MagicNumber")
    private fun updateTitleMargin() {
        findViewById<TextView>(ViewIds.toolbar_title).run {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.marginStart = ResourceHelper.dpToPx(64, this@CustomToolbar.context)
        }
    }

    /**
     * Helper function to hide or show the left button
     *
     * @param enable whether the button should be enabled
     */
    fun setLeftVisible(enable: Boolean) {
        // Icon and text are shown or hidden together, so true makes both visible even if only one
        // was set.
        findViewById<ImageButton>(ViewIds.left_icon).visibility = if (enable) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.left_text).visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * Helper function to hide or show the right button
     *
     * @param enable whether the button should be enabled
     */
    fun setRightVisible(enable: Boolean) {
        findViewById<ImageButton>(ViewIds.right_icon).visibility = if (enable) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.right_text).visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * Helper function to show or hide separator line
     *
     * @param show whether the separator should be visible
     */
    fun setSeparatorVisible(show: Boolean){
        findViewById<View>(ViewIds.view_separator).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the leftClick button on the toolbar.
     *
     * @param drawableRes icon resource
     */
    fun setLeftIcon(@DrawableRes drawableRes: Int) {
        findViewById<TextView>(ViewIds.left_text).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.left_icon).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.left_icon).setImageResource(drawableRes)
        updateTitleMargin()
    }

    /**
     * Sets up the left button on the toolbar.
     *
     * @param text will show on toolbar
     */
    fun setLeftText(text: String) {
        // An empty string hides the icon as well as the text, leaving no left button.
        if (text.isNotEmpty()) {
            findViewById<ImageButton>(ViewIds.left_icon).visibility = View.GONE
            findViewById<TextView>(ViewIds.left_text).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.left_text).text = text
            updateTitleMargin()
        } else {
            setLeftVisible(false)
        }
    }

    private class LeftTextClickListener(private val function: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            function()
        }
    }

    private class LeftIconClickListener(private val function: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            function()
        }
    }

    /**
     * Sets up the leftClick button on the toolbar.
     *
     * @param function will execute when clicked
     */
    fun setOnLeftButtonClickListener(function: () -> Unit) {
        // The same function is wired to both text and icon, so whichever is visible triggers it. A
        // later call replaces both.
        findViewById<TextView>(ViewIds.left_text).setOnClickListener(CustomToolbar.LeftTextClickListener(function))
        findViewById<ImageButton>(ViewIds.left_icon).setOnClickListener(CustomToolbar.LeftIconClickListener(function))
    }

    private class RightTextClickListener(private val function: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            function()
        }
    }

    private class RightIconClickListener(private val function: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            function()
        }
    }

    /**
     * Sets up the right button on the toolbar.
     *
     * @param function will execute when clicked
     */
    fun setOnRightButtonClickListener(function: () -> Unit) {
        findViewById<TextView>(ViewIds.right_text).setOnClickListener(CustomToolbar.RightTextClickListener(function))
        findViewById<ImageButton>(ViewIds.right_icon).setOnClickListener(CustomToolbar.RightIconClickListener(function))
    }

    /**
     * Sets up the right button drawable on the toolbar.
     *
     * @param drawableRes icon resource
     */
    fun setRightIcon(@DrawableRes drawableRes: Int) {
        // Unlike the left side, the right icon does not change the title margin.
        findViewById<TextView>(ViewIds.right_text).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.right_icon).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.right_icon).setImageResource(drawableRes)
    }

    /**
     * Sets up the right button text on the toolbar.
     *
     * @param text will show on toolbar
     */
    fun setRightText(text: String) {
        if (text.isNotEmpty()) {
            findViewById<ImageButton>(ViewIds.right_icon).visibility = View.GONE
            findViewById<TextView>(ViewIds.right_text).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.right_text).text = text
        } else {
            setRightVisible(false)
        }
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
     * Sets up title text on toolbar
     *
     * @param textId text resource
     */
    fun setTitle(@StringRes textId: Int) {
        findViewById<TextView>(ViewIds.toolbar_title).setText(textId)
    }

    /**
     * Sets up right button text on toolbar
     *
     * @param textId text resource
     */
    fun setRightText(@StringRes textId: Int) {
        findViewById<TextView>(ViewIds.right_text).setText(textId)
        // The check uses the resolved text, so an empty string resource hides both right views.
        if (findViewById<TextView>(ViewIds.right_text).text.isNotEmpty()) {
            findViewById<ImageButton>(ViewIds.right_icon).visibility = View.GONE
            findViewById<TextView>(ViewIds.right_text).visibility = View.VISIBLE
        } else {
            setRightVisible(false)
        }
    }

    /**
     * Sets up left button text on toolbar
     *
     * @param textId text resource
     */
    fun setLeftText(@StringRes textId: Int) {
        findViewById<TextView>(ViewIds.left_text).setText(textId)
        if (findViewById<TextView>(ViewIds.left_text).text.isNotEmpty()) {
            findViewById<ImageButton>(ViewIds.left_icon).visibility = View.GONE
            findViewById<TextView>(ViewIds.left_text).visibility = View.VISIBLE
        } else {
            setLeftVisible(false)
        }
    }
}
