/*
 * Shows a confirmation screen after a card is activated. It is opened through createIntent, and
 * its done button runs the normal back navigation, which leaves the screen.
 */
package com.torvatec.chargenow.presentation.views.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.R

class CardActivatedActivity : AbstractSettingsActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, CardActivatedActivity::class.java)
    }
  }

  private fun setupDoneButton() {
    findViewById<DCSButtonPrimary>(ViewIds.done_button).setOnClickListener { onBackPressed() }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The layout must be set before setupDoneButton runs, because the done_button lookup needs it.
    setContentView(R.layout.activity_card_activated)

    setupDoneButton()
  }
}
