/*
 * Shows a static screen from the activity_charging_no_auth layout that slides up on open and
 * slides back down when Back or the toolbar's right button closes it.
 */
package com.torvatec.chargenow.presentation.views.charging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

class ChargingNoAuthActivity : AppCompatActivity() {
    private fun initToolbar() {
        findViewById<CustomToolbar>(ViewIds.charging_no_auth_toolbar).setOnRightButtonClickListener { onBackPressed() }
    }

    /**
     * Toolbar closing and the system Back key both come here, so both get the same slide-down
     * exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stay animation keeps the screen underneath still while this one slides up.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_charging_no_auth)
        initToolbar()
    }


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChargingNoAuthActivity::class.java)
        }
    }
}
