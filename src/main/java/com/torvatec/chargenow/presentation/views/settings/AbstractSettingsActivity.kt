/*
 * Base class for settings screens that styles the status bar and wires up the shared settings
 * toolbar. A subclass calls initSettingsToolbar after setting its content view. That method sets
 * the status bar colour through updateStatusBarColor, which picks the colour based on whether
 * enableLightStatusBar could set the light-icon flag.
 */
package com.torvatec.chargenow.presentation.views.settings

import android.os.Build
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

abstract class AbstractSettingsActivity : AppCompatActivity() {

    /* -----------
     * StatusBar
     * ------------
     */

    /*
     * Making status bar icons dark for android >= 6
     */
    fun enableLightStatusBar(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR adds only the light-status-bar bit and keeps every other system UI flag that is
            // already set.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            return true
        }
        return false
    }

    /*
     * Making status bar icons light for android >= 6
     */
    fun disableLightStatusBar(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // AND with the inverted bit clears only that flag and leaves the rest unchanged.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            return true
        }
        return false
    }

    fun updateStatusBarColor() {
        // A white background goes with dark icons, which exist only from API 23. Below that the
        // icons stay light, so the primary colour is used instead.
        if (enableLightStatusBar()) {
            window.statusBarColor = ResourceHelper.getColor(R.color.white)
        } else {
            window.statusBarColor = ResourceHelper.getColor(R.color.primary)
        }
    }

    /**
     * Must run after setContentView, because the toolbar is looked up by id. A null title leaves
     * the toolbar's current text unchanged.
     */
    fun initSettingsToolbar(@StringRes title: Int? = null) {
        updateStatusBarColor()
        title?.let {
            findViewById<CustomToolbar>(ViewIds.settings_toolbar).setTitle(title)
        }
        findViewById<CustomToolbar>(ViewIds.settings_toolbar).setOnLeftButtonClickListener {
            onBackPressed()
        }
    }
}
