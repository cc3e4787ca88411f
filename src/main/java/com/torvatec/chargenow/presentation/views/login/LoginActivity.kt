/*
 * Drives the login screen from a stream of LoginState values supplied by the injected controller,
 * turning each state into one dialog or into closing the screen. onCreate subscribes to that
 * stream before handing the launch intent to the controller, and onDestroy drops the
 * subscriptions. The dialog field holds whichever dialog is showing, and each new dialog first
 * dismisses the old one. All dialogs except the login dialog finish the activity when they are
 * dismissed.
 */
package com.torvatec.chargenow.presentation.views.login

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.extension.ensureSchemeExists
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.R
import com.afollestad.materialdialogs.callbacks.onDismiss as b
import javax.inject.Inject

class LoginActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModel: LoginController

    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    /**
     * The one dialog this screen owns at a time; each show method replaces it and onDestroy clears
     * it.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModel and subscriptions are set before the
        // rest of onCreate uses them.
        DaggerInjector.getInstance().appComponent.injectLoginActivity(this)
        super.onCreate(savedInstanceState)
        // Subscribing before handleAuthResponse lets applyRoute receive the states the controller
        // emits while it handles the intent.
        subscribeToRoutes()
        viewModel.handleAuthResponse(intent, this)
    }

    override fun onDestroy() {
        subscriptions.clear()
        // Removing the dismiss listener first keeps listeners such as the finish() in
        // showNoContractDialog from running while the activity is being destroyed.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private fun subscribeToRoutes() {
        // A stream error is routed as Idle, so any failure ends in the error dialog.
        subscriptions.add(
                viewModel.observeState().subscribe({ applyRoute(it) }, { applyRoute(LoginState.Idle.INSTANCE) })
        )
    }

    /**
     * Idle maps to the error dialog, not to a neutral state.
     */
    private fun applyRoute(route: LoginState) {
        when (route) {
            is LoginState.Success -> dismissAndFinish()
            is LoginState.Idle -> showErrorDialog()
            is LoginState.InvalidState -> showPasswordResetDialog()
            is LoginState.NoContractsError -> showNoContractDialog(route.message, route.showAddContractButton)
            is LoginState.Started -> showLoginDialog()
        }
    }

    private fun openAddContractLink() {
        try {
            // The link comes from a string resource and goes through ensureSchemeExists before
            // use. Any exception from parsing it or starting the viewer is ignored, and the caller
            // still dismisses the dialog.
            val uri = Uri.parse(getString(R.string.dialog_add_contract_link)).ensureSchemeExists()
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            //silent fail
        }
    }

    private fun dismissAndFinish() {
        dialog?.dismiss()
        finish()
    }

    private fun showPasswordResetDialog() {
        dialog?.dismiss()
        with (DialogFactory.Companion.createBaseDialog(this)) {
            message(R.string.settings_login_result_password_reset_success)
            negativeButton(R.string.dialog_cancel) {
                dismiss()
            }
            // Login is started before dismiss. The dismiss then runs the b callback below, which
            // finishes this activity.
            positiveButton(R.string.dialog_login) {
                viewModel.login(this@LoginActivity)
                dismiss()
            }
            // b is bound to the dismiss callback, so Cancel, Login and back all end in finish().
            b { finish() }
            dialog = this
            show()
        }
    }

    private fun showLoginDialog() {
        AlertDialog.Builder(this, R.style.AppTheme_Dialog_Default).apply {
            // This dialog cannot be cancelled and has no buttons or dismiss callback. It stays up
            // until a later state dismisses it through the dialog field.
            setCancelable(false)
            setView(R.layout.dialog_login)
            dialog?.dismiss()
            dialog = this.show()
        }
    }

    private fun showErrorDialog() {
        dialog?.dismiss()
        DialogFactory.Companion.createOkDialog(this, R.string.settings_login_result_error).apply {
            b { finish() }
            show()
            dialog = this
        }
    }

    private fun showNoContractDialog(message: String?, showAddContractButton: Boolean) {
        dialog?.dismiss()
        with(DialogFactory.Companion.createBaseDialog(this)) {
            title(R.string.dialog_title_no_contract_linked)
            message(text = message)
            // Whichever button closes the dialog, the activity finishes.
            setOnDismissListener {
                finish()
            }
            // With the flag, the dialog offers to open the add-contract link or cancel. Without
            // it, the only button is Okay.
            if (showAddContractButton) {
                positiveButton(R.string.dialog_add_contract) {
                    openAddContractLink()
                    dismiss()
                }
                negativeButton(R.string.dialog_cancel) {
                    dismiss()
                }
                show()
            } else {
                negativeButton(R.string.dialog_okay) {
                    dismiss()
                }
                show()
            }
            dialog = this
            show()
        }
    }

}
