/*
 * A settings row with a switch: it inflates the toggle layout and exposes the switch's checked
 * state. The optional-text members do nothing because this row has no optional text.
 */
package com.torvatec.chargenow.presentation.customviews.settingssection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Switch
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class SettingsToggleSectionView(context: Context, attrs: AttributeSet) : SettingsSectionView(context, attrs) {

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.settings_toggle_section_view, this, true)
    }

    override fun getOptionalText(): CharSequence? {
        return null
    }

    override fun setOptionalText(value: CharSequence?) { }

    override fun setSettingsTextOptionalColor(color: Int) {}

    /**
     * Read from the switch on each access, so it reflects the switch's current state, including
     * changes made by the user's taps.
     */
    val isChecked: Boolean get() {
        val v = findViewById<Switch>(ViewIds.toggle)
        return v.isChecked()
    }

    fun setChecked(value: Boolean) {
        val s = findViewById<Switch>(ViewIds.toggle)
        s.isChecked = value
    }

}
