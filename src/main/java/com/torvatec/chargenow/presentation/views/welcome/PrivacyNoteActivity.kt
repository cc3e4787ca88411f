/*
 * Shows a privacy note that turns analytics tracking off while it is open and lets the user accept
 * or decline tracking, or open the privacy page of the legal screen. Accepting and declining both
 * call setShowPrivacyScreen(false) on the injected FeatureToggles and then finish. Pressing back
 * closes the whole task affinity instead.
 */
package com.torvatec.chargenow.presentation.views.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.format.TextViewStylingKt.applyLinkCaption
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.R

class PrivacyNoteActivity : AppCompatActivity() {

    lateinit var analyticsService: AnalyticsService

    lateinit var announcementService: FeatureToggles


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setupButtons and setTrackingEnabled, because both read
        // lateinit fields that throw while still unset.
        DaggerInjector.getInstance().appComponent.injectPrivacyNoteActivity(this)
        setContentView(R.layout.activity_privacy_note)
        setupButtons()
        // Tracking stays off until the continue button turns it back on.
        analyticsService.setTrackingEnabled(false)
    }

    private fun setupButtons() {
        findViewById<DCSButtonPrimary>(R.id.privacy_continue_button).setOnClickListener {
            analyticsService.setTrackingEnabled(true)
            announcementService.setShowPrivacyScreen(false)
            finish()
        }
        applyLinkCaption(findViewById<TextView>(R.id.privacy_text_decline), false)
        findViewById<TextView>(R.id.privacy_text_decline).setOnClickListener {
            analyticsService.setTrackingEnabled(false)
            announcementService.setShowPrivacyScreen(false)
            finish()
        }
        findViewById<DCSButtonQuaternary>(R.id.privacy_more_button).setOnClickListener {
            startActivity(LegalActivity.createIntent(this, LegalActivity.LegalOption.PRIVACY))
        }
    }

    override fun onBackPressed() {
        // Back finishes this activity and the ones below it with the same affinity, so no choice
        // is recorded and the toggle keeps its earlier value.
        finishAffinity()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, PrivacyNoteActivity::class.java)
    }
}
