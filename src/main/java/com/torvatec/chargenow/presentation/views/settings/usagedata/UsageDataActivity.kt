/*
 * Settings screen for usage data consent: a switch shows the stored consent from the injected
 * viewModel and writes each change back, and a link caption opens the privacy page in
 * LegalActivity. onCreate sets a slide-in transition, the layout, injection and the toolbar, then
 * binds the views; back navigation plays the matching slide-out.
 */
package com.torvatec.chargenow.presentation.views.settings.usagedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Switch
import android.widget.TextView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.format.TextViewStylingKt.applyLinkCaption
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.R
import javax.inject.Inject

class UsageDataActivity : AbstractSettingsActivity() {
    @Inject
    lateinit var viewModel: UsageDataConsent

    private fun bindViews() {
        applyLinkCaption(findViewById<TextView>(ViewIds.usage_data_caption), false)

        findViewById<TextView>(ViewIds.usage_data_caption).setOnClickListener {
            startActivity(LegalActivity.createIntent(this, LegalActivity.LegalOption.PRIVACY))
        }

        findViewById<Switch>(ViewIds.usage_data_switch).apply {
            // The initial state is set before the listener is attached, so loading the stored
            // value does not call setConsent.
            isChecked = viewModel.hasConsent()
            setOnCheckedChangeListener { _, isChecked -> viewModel.setConsent(isChecked) }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super.onBackPressed finishes the activity, so the exit plays as a slide
        // out to the right.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay)
        setContentView(R.layout.activity_usage_data)
        // Injection has to come before bindViews, which reads viewModel.
        DaggerInjector.getInstance().appComponent.inject(this)
        initSettingsToolbar()
        bindViews()
    }

    companion object UsageDataIntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, UsageDataActivity::class.java)
        }
    }
}
