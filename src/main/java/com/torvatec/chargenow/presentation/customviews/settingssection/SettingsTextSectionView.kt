/*
 * A plain settings row: it inflates the text section layout and gives the base class direct access
 * to its optional text view for reading, writing and coloring.
 */
package com.torvatec.chargenow.presentation.customviews.settingssection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class SettingsTextSectionView(context: Context, attrs: AttributeSet) : SettingsSectionView(context, attrs) {

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.settings_text_section_view, this, true)
    }

    override fun setSettingsTextOptionalColor(@ColorInt color: Int) {
        findViewById<TextView>(ViewIds.optional_text)?.setTextColor(color)
    }

    override fun getOptionalText(): CharSequence? {
        // Assumes the layout contains optional_text; unlike the color setter, there is no null
        // check here.
        val v = findViewById<TextView>(ViewIds.optional_text)
        return v.text
    }

    override fun setOptionalText(value: CharSequence?) {
        val v = findViewById<TextView>(ViewIds.optional_text)
        v.text = value
    }
}
