/*
 * Base class for settings rows. Its constructor has each subclass inflate its own layout into this
 * LinearLayout, then reads the SettingsSectionView styleable attributes and applies them to child
 * views found by id. Afterwards callers change the label text and separator visibility here, while
 * the optional text and its color go through the abstract methods that each subclass implements.
 * The label and separator views are used without null checks, so every subclass layout must
 * contain them.
 */
package com.torvatec.chargenow.presentation.customviews.settingssection

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

abstract class SettingsSectionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        // Must run before applyAttributes, which looks up the views this inflation creates.
        inflateLayout()

        val a = context.obtainStyledAttributes(attrs, StyleableIds.SettingsSectionView)
        applyAttributes(context, a)
        a.recycle()
    }

    private fun applyAttributes(context: Context, a: TypedArray) {
        // Attributes are read by their position in the styleable array. Missing booleans default
        // to true, so the arrow and separator are shown unless the XML turns them off.
        val showArrow = a.getBoolean(2, true)

        if (findViewById<ImageView>(ViewIds.arrow_right) != null) {
            findViewById<ImageView>(ViewIds.arrow_right).visibility = if (showArrow) View.VISIBLE else View.GONE
        }

        findViewById<View>(ViewIds.separator).visibility = if (a.getBoolean(3, true)) View.VISIBLE else View.GONE

        if (a.getString(4) != null) {
            val text = a.getString(4)
            findViewById<TextView>(ViewIds.label).text = text
        }

        if (a.getString(6) != null) {
            val optionalText = a.getString(6)
            findViewById<TextView>(ViewIds.optional_text)?.text = optionalText
        }

        if (a.getString(7) != null) {
            // Runs only when index 7 is set. The inactive branch below runs later and overrides
            // this color.
            val optionalColor = a.getColor(7, ResourceHelper.getColor(R.color.text_secondary, context))
            findViewById<TextView>(ViewIds.optional_text)?.setTextColor(optionalColor)
        }

        val fontId = a.getResourceId(5, -1)
        if (fontId != -1) {
            // A font that fails to load is ignored, and the label keeps the typeface it was
            // inflated with.
            try {
                val typeface = ResourceHelper.getFont(fontId)
                findViewById<TextView>(ViewIds.label).typeface = typeface
            } catch (ignored: Exception) {
            }

        }

        // Inactive sections show their texts in the inactive color
        if (!a.getBoolean(0, true)) {
            val color = ResourceHelper.getColor(R.color.text_inactive, context)
            findViewById<TextView>(ViewIds.label).setTextColor(color)
            findViewById<TextView>(ViewIds.optional_text)?.setTextColor(color)
        }

        // The icon view keeps the visibility set in its layout unless an icon drawable is given.
        val iconDrawable = a.getDrawable(1)
        if (iconDrawable != null) {
            findViewById<ImageView>(ViewIds.icon)?.setImageDrawable(iconDrawable)
            findViewById<ImageView>(ViewIds.icon)?.visibility = View.VISIBLE
        }
    }

    abstract fun inflateLayout()
    abstract fun getOptionalText(): CharSequence?

    abstract fun setOptionalText(value: CharSequence?)

    abstract fun setSettingsTextOptionalColor(@ColorInt color: Int)

    fun getText(): CharSequence? {
        val v = findViewById<TextView>(ViewIds.label)
        return v.text
    }

    fun setSeparatorVisible(value: Boolean) {
        findViewById<View>(ViewIds.separator).visibility =
                if (value) View.VISIBLE else View.GONE
    }

    fun setText(text: CharSequence?) {
        val v = findViewById<TextView>(ViewIds.label)
        v.text = text
    }

    fun setText(textId: Int) {
        findViewById<TextView>(ViewIds.label).setText(textId)
    }

}
