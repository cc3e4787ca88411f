/*
 * A settings row that adds a picture and an optional state dot to the shared section behaviour.
 * The base class calls inflateLayout during construction and fills the label, separator and
 * optional text from XML attributes. Afterwards callers change the picture through setImage and
 * the dot through state.
 */
package com.torvatec.chargenow.presentation.customviews.settingssection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class SettingsImageSectionView(context: Context, attrs: AttributeSet) : SettingsSectionView(context, attrs) {

    /**
     * Works as a three-way indicator: null hides the dot, true shows the active dot and false
     * shows the inactive one. The field is stored first, so reads return the new value.
     */
    var state: Boolean? = null
        set(value) {
            field = value
            if (value == null) {
                val v: ImageView = findViewById(ViewIds.state_indicator)
                v.visibility = View.GONE
            } else if (value as Boolean) {
                val v: ImageView = findViewById(ViewIds.state_indicator)
                v.visibility = View.VISIBLE
                v.setImageDrawable(ResourceHelper.getDrawable(R.drawable.dot_active, context))
            } else if (value == false) {
                val v: ImageView = findViewById(ViewIds.state_indicator)
                v.visibility = View.VISIBLE
                v.setImageDrawable(ResourceHelper.getDrawable(R.drawable.dot_inactive, context))
            }
        }

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.settings_image_section_view, this, true)
    }

    override fun setSettingsTextOptionalColor(@ColorInt color: Int) {
       // The ?. skips coloring when the layout has no optional_text view, while the getter and
       // setter below assume that view exists.
       findViewById<TextView>(ViewIds.optional_text)?.setTextColor(color)
    }

    override fun getOptionalText(): CharSequence? {
        val v = findViewById<TextView>(ViewIds.optional_text)
        return v.text
    }

    override fun setOptionalText(value: CharSequence?) {
        val v = findViewById<TextView>(ViewIds.optional_text)
        v.text = value
    }

    fun setImage(drawable: Drawable) {
        val imageView = findViewById<ImageView>(ViewIds.car_image)
        imageView.setImageDrawable(drawable)
    }

    /**
     * Resolves the resource through ResourceHelper with this view's context before showing it.
     */
    fun setImage(@DrawableRes drawableResId: Int) {
        val imageView = findViewById<ImageView>(ViewIds.car_image)
        imageView.setImageDrawable(ResourceHelper.getDrawable(drawableResId, context))
    }

}
