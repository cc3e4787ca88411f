/*
 * Lets the user enter a promo code, hands it to an injected view model and closes the screen once
 * the model reports it valid. Edits to the input field clear any error and enable the apply button
 * only for non-blank text. A click submits the text and shows a loading overlay. The view model's
 * state stream is subscribed in onResume and cleared in onPause, so states emitted while paused
 * are not handled here. A Valid state finishes the activity, an Invalid state shows an inline
 * error and hides the keyboard, and other states are ignored.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.input.DCSFormInputField
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class PromoCodeActivity : AbstractSettingsActivity() {

    @Inject
    lateinit var viewModel: PromoCodeViewModel

    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    companion object IntentFactory {

        fun createIntent(context: Context) = Intent(context, PromoCodeActivity::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load dependencies.
        DaggerInjector.getInstance().appComponent.inject(this)

        // Initialize view.
        setContentView(R.layout.activity_promo_code)

        // Initialize toolbar.
        initSettingsToolbar()

        // Configure views.
        setupInputWatcher()
        // Sets the button's starting enabled state from the field's current text, since the input
        // watcher only reacts to later changes.
        setupApplyButton()
        // The screen starts with no error shown on the input.
        showError(show = false)
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to changes of the view model.
        subscribeToViewModel()
    }

    /**
     * clear() disposes the state subscription but leaves the CompositeDisposable usable, so the
     * next onResume can add a fresh one to it.
     */
    override fun onPause() {
        super.onPause()

        // Release subscriptions.
        subscriptions.clear()
    }

    /**
     * Called on every resume and matched by the subscriptions.clear() call in onPause.
     */
    private fun subscribeToViewModel() {
        subscriptions.add(

            // Model -> Activity.
            viewModel.states.subscribe(Consumer { state ->
                handleState(state)
            }, ErrorIgnorer)

        )
    }

    /**
     * Only Valid and Invalid are acted on; any other PromoCodeState leaves the UI as it is, so the
     * loading overlay stays up until one of these two arrives.
     */
    private fun handleState(state: PromoCodeState) {
        if (state is PromoCodeState.Valid) {
            finishWithSuccess()
        } else if (state is PromoCodeState.Invalid) {
            showFailure()
        }
    }

    private fun setupApplyButton() {
        val apply = findViewById<DCSButtonPrimary>(ViewIds.promo_code_apply_button)
        apply.isEnabled = !findViewById<DCSFormInputField>(ViewIds.promo_code_input).text.isBlank()
        apply.setOnClickListener {
            applyPromoCode()
        }
    }

    /**
     * Any edit removes the invalid-code error, and apply is enabled only for text with
     * non-whitespace content, so typing "  " keeps it disabled.
     */
    private fun setupInputWatcher() {
        findViewById<DCSFormInputField>(ViewIds.promo_code_input).setTextChangedListener { text ->
            showError(false)
            val apply = findViewById<DCSButtonPrimary>(ViewIds.promo_code_apply_button)
            apply.isEnabled = text.isNotBlank()
        }
    }

    /**
     * Blank text is rejected here as well as by the button state; setLoading(true) then disables
     * the button, so a second submit cannot start while a result is pending.
     */
    private fun applyPromoCode() {
        val input = findViewById<DCSFormInputField>(ViewIds.promo_code_input)
        if (input.text.isNotBlank()) {
            viewModel.submitPromoCode(input.text.toString())
            setLoading(true)
        }
    }

    /**
     * On an invalid code, loading ends before the error is shown, and the keyboard is hidden so
     * the error text is in view.
     */
    private fun showFailure() {
        showError(true)
        setLoading(false)
        findViewById<DCSFormInputField>(ViewIds.promo_code_input).hideKeyboard()
    }

    /**
     * Loading is turned off and the keyboard hidden before finish() closes the screen.
     */
    private fun finishWithSuccess() {
        setLoading(false)
        findViewById<DCSFormInputField>(ViewIds.promo_code_input).hideKeyboard()
        finish()
    }

    private fun showError(show: Boolean) {
        val input = findViewById<DCSFormInputField>(ViewIds.promo_code_input)
        if (show) {
            input.showError(ResourceHelper.getString(R.string.promo_code_error_invalid, this))
        } else {
            input.clearError()
        }
    }

    /**
     * Showing the loader first clears any old error. Apply is enabled only when not loading and
     * the text is non-blank, so hiding the loader after an Invalid result re-enables it for the
     * same text.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            showError(false)
            findViewById<FrameLayout>(ViewIds.promo_code_loading).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(ViewIds.promo_code_loading).visibility = View.GONE
        }
        val apply = findViewById<DCSButtonPrimary>(ViewIds.promo_code_apply_button)
        apply.isEnabled = !loading && !findViewById<DCSFormInputField>(ViewIds.promo_code_input).text.isBlank()
    }

    /**
     * Swallows errors from the state stream so they are not passed on as unhandled; in RxJava the
     * subscription still ends after the error.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

}
