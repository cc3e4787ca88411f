/*
 * Lets the user enter a card number, submits it to an injected view model and reacts to the states
 * the view model emits. Tapping activate clears any earlier error, shows a spinner and submits the
 * trimmed text. A Success state opens the confirmation screen and closes this one, while
 * InvalidCard hides the spinner and marks the field with an error. States are only handled between
 * onResume and onPause, and the injected disposable container is cleared on pause.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.presentation.customviews.input.DCSFormInputField
import com.torvatec.chargenow.presentation.views.billing.CardActivatedActivity
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class CardActivationActivity : AbstractSettingsActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, CardActivationActivity::class.java)
    }
  }

  @Inject
  lateinit var viewModel: CardActivationContract

  @Inject
  lateinit var subscriptions: CompositeDisposable

  private fun subscribeToRoutes() {
    // Stream errors go to ErrorIgnoringConsumer, so a failing stream ends without any message, and
    // the spinner stays visible until the next resume.
    subscriptions.addAll(viewModel.states().subscribe(::handleRoute, ErrorIgnoringConsumer))
  }

  private fun handleRoute(route: CardActivationState) {
    when (route) {
      is CardActivationState.Success -> {
        startActivity(CardActivatedActivity.createIntent(this))
        // Calling finish removes this form from the back stack, so going back from the
        // confirmation screen does not return here.
        finish()
      }
      is CardActivationState.InvalidCard -> {
        showLoading(false)
        route.errorMessage
        findViewById<DCSFormInputField>(ViewIds.new_card_number_form)
          .showErrorRes(R.string.charging_card_form_error)
      }
    }
  }

  private fun setupClickListeners() {
    initSettingsToolbar()

    findViewById<DCSButtonPrimary>(ViewIds.activate_button).setOnClickListener {
      findViewById<DCSFormInputField>(ViewIds.new_card_number_form).clearError()
      // Disabling the button blocks repeat submissions until a state arrives or the screen
      // resumes.
      showLoading(true)
      viewModel.submitCardNumber(findViewById<DCSFormInputField>(ViewIds.new_card_number_form).text.toString().trim())
    }

    findViewById<DCSButtonQuaternary>(ViewIds.abort_button).setOnClickListener {
      onBackPressed()
    }
  }

  private fun showLoading(isLoading: Boolean) {
    if (isLoading) {
      findViewById<DCSButtonPrimary>(ViewIds.activate_button).isEnabled = false
      findViewById<ProgressBar>(ViewIds.activate_progress).visibility = View.VISIBLE
    } else {
      findViewById<DCSButtonPrimary>(ViewIds.activate_button).isEnabled = true
      findViewById<ProgressBar>(ViewIds.activate_progress).visibility = View.GONE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection has to happen before onResume, which follows onCreate and reads both lateinit
    // fields.
    DaggerInjector.getInstance().appComponent.inject(this)

    setContentView(R.layout.activity_card_activation)

    setupClickListeners()
  }

  override fun onPause() {
    super.onPause()
    subscriptions.clear()
  }

  override fun onResume() {
    super.onResume()
    // Paired with the clear in onPause, so routes are handled only while the screen is resumed.
    // A request pending at pause no longer delivers its state, so the form is made usable again.
    showLoading(false)
    subscribeToRoutes()
  }
}
