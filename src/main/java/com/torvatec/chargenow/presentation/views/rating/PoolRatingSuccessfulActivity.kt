/*
 * A confirmation screen shown after a pool rating is submitted. The companion intent factory opens
 * it, and onCreate inflates the layout and wires the done button. The done button and the system
 * back action both run the same onBackPressed override, so either way the screen closes with the
 * same slide-down exit animation.
 */
package com.torvatec.chargenow.presentation.views.rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.R

class PoolRatingSuccessfulActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PoolRatingSuccessfulActivity::class.java)
        }
    }

    /**
     * The done button calls onBackPressed instead of finish, so it gets the custom exit transition
     * as well.
     */
    private fun setupDoneButton() {
        val doneButton = findViewById<DCSButtonPrimary>(ViewIds.doneButton)
        doneButton.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The transition is set right after super closes the screen, so the screen stays in place
        // underneath and then slides out to the bottom.
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pool_rating_successful)
        setupDoneButton()
    }
}
