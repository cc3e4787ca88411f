/*
 * Lets the user start or stop charging at a charge point whose id is typed into an input field or
 * prefilled from a QR code passed in the launching intent. Each non-blank edit asks the injected
 * interactor whether charging is already active for that id and enables exactly one of the start
 * and stop buttons, while blank input disables both. A click shows a loading dialog and calls the
 * interactor. The interactor's state stream, subscribed in onCreate and cleared in onDestroy,
 * reports the outcome through handleRouteState, which closes the dialog and either switches the
 * buttons or shows an error snackbar.
 */
package com.torvatec.chargenow.presentation.views.charging.charging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.remotecharging.ChargingResult
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonCharging
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.map.map.MapActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.format.LottieAnimationsKt
import com.torvatec.chargenow.format.ScrollViewKt
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class ChargingActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key written by createIntent and read by handleQrCodeIntent; both must use the same
         * string for the prefill to work.
         */
        private const val QR_CODE_SCANNED = "qrCodeScanned"

        /**
         * The extra is added only for a non-null code, so createIntent(context) gives an intent on
         * which handleQrCodeIntent's hasExtra check fails and the field stays empty.
         */
        fun createIntent(context: Context, qrCode: String? = null): Intent {

            val intent = Intent(context, ChargingActivity::class.java)

            qrCode?.let {
                intent.putExtra(QR_CODE_SCANNED, it)
            }

            return intent
        }
    }

    @Inject
    internal lateinit var viewModel: ChargingInteractor

    @Inject
    lateinit var subscriptions: CompositeDisposable

    /**
     * Set only by the text listener from non-blank input and read by both click handlers; being
     * lateinit, it has no value until the field first receives non-blank text.
     */
    private lateinit var evseId: String
    /**
     * The loading dialog currently shown, or null when none is shown.
     */
    private var loadingDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourceHelper.getColor(R.color.primary)
        // Injection must come before setupViews and subscribeViewModel, which read the lateinit
        // viewModel and subscriptions and would throw if these were not yet set.
        DaggerInjector.getInstance().appComponent.inject(this)
        // The layout must be set before setupViews, since every helper finds its views with
        // findViewById.
        setContentView(R.layout.activity_charging)

        setupViews()
        subscribeViewModel()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the state-stream subscription so handleRouteState is no longer called
        // for this destroyed activity.
        subscriptions.clear()
    }

    private fun setupViews() {
        setupToolbar()
        setupInputListeners()
        setupButtonListeners()
        setupQrCode()
        startLottieAnimation()
    }

    private fun startLottieAnimation() {
        val lottie = findViewById<LottieAnimationView>(ViewIds.lottie_animation)
        LottieAnimationsKt.initAnimation(lottie)
        LottieAnimationsKt.playFromStartToEndAndRepeat(lottie)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<CustomToolbar>(ViewIds.start_charge_toolbar)

        toolbar.setOnRightButtonClickListener {
            val intent = Intent(this, MapActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP returns to an existing MapActivity in the task, finishing
            // the activities above it, instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivityIfNeeded(intent, 0)
            overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
        }

        toolbar.setOnLeftButtonClickListener {
            onBackPressed()
        }
    }

    private fun setupInputListeners() {

        // Example: an id for which isChargingActive returns true enables stop and disables start,
        // and false does the reverse; clearing the field or entering only spaces disables both.
        findViewById<DCSInputField>(ViewIds.qr_code_input_field).setTextChangedListener { text ->
            if (text.isNotBlank()) {
                evseId = text.toString()
                val isActive = viewModel.isChargingActive(evseId)
                if (isActive) {
                    enableButton(findViewById(ViewIds.stop_charging_button))
                    disableButton(findViewById(ViewIds.start_charging_button))
                } else {
                    enableButton(findViewById(ViewIds.start_charging_button))
                    disableButton(findViewById(ViewIds.stop_charging_button))
                }
            } else {
                disableButton(findViewById(ViewIds.start_charging_button))
                disableButton(findViewById(ViewIds.stop_charging_button))
            }
        }
    }

    private fun setupButtonListeners() {
        val startChargingButton = findViewById<DCSButtonCharging>(ViewIds.start_charging_button)
        // Both buttons start disabled; only input or a charging result enables them again.
        disableButton(startChargingButton)
        val stopChargingButton = findViewById<DCSButtonCharging>(ViewIds.stop_charging_button)
        disableButton(stopChargingButton)

        stopChargingButton.setOnClickListener {
            // The dialog stays up until handleRouteState receives either stop outcome and
            // dismisses it.
            showLoadingDialog(getString(R.string.stopping_charging_process))
            viewModel.stopCharging(evseId)
        }

        startChargingButton.setOnClickListener {
            startCharging()
        }
    }

    private fun setupQrCode() {
        handleQrCodeIntent()
    }

    private fun handleQrCodeIntent() {
        if (intent.hasExtra(QR_CODE_SCANNED)) {
            // A present but null extra becomes an empty string before extraction.
            val qrCode = intent.getStringExtra(QR_CODE_SCANNED) ?: ""
            val purifiedInput = viewModel.extractEvseId(qrCode)

            findViewById<DCSInputField>(ViewIds.qr_code_input_field).text = purifiedInput

            // Scrolling is posted to the view's queue so it runs after the current setup has
            // finished.
            findViewById<ScrollView>(ViewIds.scrollView).post {
                ScrollViewKt.scrollToBottom(findViewById<ScrollView>(ViewIds.scrollView))
            }
        }

        findViewById<DCSInputField>(ViewIds.qr_code_input_field).setFocusListener { hasFocus ->
            if (hasFocus) {
                scrollToInputField()
            }
        }
    }

    private fun scrollToInputField() {
        val scrollView = findViewById<ScrollView>(ViewIds.scrollView)
        scrollView.postDelayed({
            ScrollViewKt.scrollToBottom(scrollView)
        }, 250)
    }

    private fun startCharging() {

        // A blank id makes the click do nothing, with no dialog shown.
        if (this.evseId.isNotBlank()) {
            showLoadingDialog(getString(R.string.starting_charging_process))
            viewModel.startCharging(evseId)
        }
    }

    /**
     * Enables start only for a non-blank field; it is used after a successful stop.
     */
    private fun updateStartButtonState() {
        val qrCodeInputField = findViewById<DCSInputField>(ViewIds.qr_code_input_field)
        val startChargingButton = findViewById<DCSButtonCharging>(ViewIds.start_charging_button)
        if (qrCodeInputField.text.isNotBlank()) {
            enableButton(startChargingButton)
        } else {
            disableButton(startChargingButton)
        }
    }

    private fun subscribeViewModel() {
        // Each subscription goes into the injected container so that onDestroy can release them
        // together; stream errors go to ErrorIgnoringConsumer.
        val disposables = arrayOf(
            viewModel.stateStream
                .subscribe({ route -> handleRouteState(route) }, ErrorIgnoringConsumer.INSTANCE)
        )

        subscriptions.addAll(*disposables)
    }

    private fun handleRouteState(route: ChargingState) {
        // Start success leaves stop as the only enabled button, and stop success enables start
        // according to the field's text. Both error kinds close the dialog and show the mapped
        // message as a snackbar, leaving the buttons unchanged.
        when (route) {
            is ChargingState.StartChargingSuccess -> {
                showReadyState()
            }
            is ChargingState.StartChargingResultError -> {
                showErrorMessage(getErrorMessageId(route.errorType))
            }
            is ChargingState.StopChargingSuccess -> {
                showStoppedState()
            }
            is ChargingState.StopChargingResultError -> {
                showInlineError(getErrorMessageId(route.errorType))
            }
        }
    }

    private fun showReadyState() {
        dismissLoadingDialog()
        disableButton(findViewById(ViewIds.start_charging_button))
        enableButton(findViewById(ViewIds.stop_charging_button))
    }

    private fun showStoppedState() {
        dismissLoadingDialog()
        updateStartButtonState()
        disableButton(findViewById(ViewIds.stop_charging_button))
    }

    private fun showErrorMessage(messageId: Int) {
        dismissLoadingDialog()
        showMessage(messageId)
    }

    private fun showInlineError(messageId: Int) {
        dismissLoadingDialog()
        showMessage(messageId)
    }

    private fun showLoadingDialog(info: CharSequence) {
        // With cancelable(false) the dialog ignores back presses and outside taps; only its cancel
        // button, through DismissDialogAction, or dismissLoadingDialog closes it.
        val dialog = DialogFactory.Companion.createMessageDialog(this, R.layout.loading_dialog).apply {
            message(text = info)
            cancelable(false)
            negativeButton(R.string.dialog_cancel, null, DismissDialogAction.INSTANCE)
        }

        dialog.show()
        loadingDialog = dialog
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Resetting to null makes a repeated call do nothing.
        loadingDialog = null
    }

    private fun showMessage(messageId: Int) {
        Snackbars.Companion.showErrorRes(findViewById<LinearLayout>(ViewIds.charging_activity_main_layout), messageId)
    }

    private fun disableButton(button: DCSButtonCharging) {
        button.isEnabled = false
    }

    private fun enableButton(button: DCSButtonCharging) {
        button.isEnabled = true
    }

    private fun getErrorMessageId(errorType: ChargingResult.ErrorType): Int {
        // As an expression over an enum, this when must cover every ErrorType, so adding a
        // constant fails compilation until it is given a message here.
        return when (errorType) {
            ChargingResult.ErrorType.GENERAL_ERROR -> R.string.app_charging_general_error
            ChargingResult.ErrorType.AUTHENTICATION_FAILED -> R.string.app_charging_authentication_error
            ChargingResult.ErrorType.CHARGE_POINT_NOT_REACHABLE -> R.string.app_charging_charge_point_not_reachable
            ChargingResult.ErrorType.INTERNAL_ERROR -> R.string.app_charging_internal_error
        }
    }
}
