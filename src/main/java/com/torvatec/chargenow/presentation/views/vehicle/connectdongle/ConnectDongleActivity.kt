/*
 * Runs the screen where a user links a dongle by typing or scanning its barcode, then watches its
 * connection status and can refresh or disconnect it. Status flows in from the view model's state
 * stream into renderRoute. renderRoute either swaps the image, texts and visible controls through
 * the show methods or shows a snackbar. User actions flow back out as calls to onBarcodeScanned,
 * reset and stop. The stream is subscribed only between onResume and onPause. A scanner result
 * arrives in onActivityResult, is parked in a flag, and is sent in onResume once the subscription
 * is live.
 */
package com.torvatec.chargenow.presentation.views.vehicle.connectdongle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.torvatec.chargenow.App
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.dongle.connection.ServiceStatus
import com.torvatec.chargenow.extension.IdentityUtils
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.ViewVisibilityKt
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivity

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_connect_dongle.*

import com.torvatec.chargenow.R

class ConnectDongleActivity : AbstractSettingsActivity() {

    @Inject
    lateinit var viewModel: ConnectDongleContract

    @Inject
    lateinit var formattingUtils: FormattingUtils

    @Inject
    lateinit var subscriptions: CompositeDisposable

    /**
     * Set when the scanner returns a code, so that the code is sent only after onResume has
     * subscribed to states. Cleared in onPause so that a stale result is not sent on a later
     * resume.
     */
    private var barcodeResultPending: Boolean = false

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ConnectDongleActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are assigned before the
        // base class or any listener can read them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_dongle)
        initSettingsToolbar()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // This resubscribes on every resume because onPause clears the disposables, so states
        // emitted while paused are not rendered.
        subscribeToRoutes()
        if (barcodeResultPending) {
            connectWithEnteredBarcode()
            barcodeResultPending = false
        }
    }

    override fun onPause() {
        // clear() disposes the current subscriptions but leaves the CompositeDisposable usable,
        // which lets the next onResume add to it again.
        subscriptions.clear()
        barcodeResultPending = false
        super.onPause()
    }

    private fun subscribeToRoutes() {
        subscriptions.add(viewModel.states().subscribe({ this.renderRoute(it) }, NoOpErrorConsumer))
    }

    /**
     * Maps each state to one screen update. NOT_SUPPORTED and ShowDisconnected do nothing, so the
     * views keep whatever the previous state drew.
     */
    private fun renderRoute(route: ConnectDongleState) {
        // The status when is used as an expression, so the compiler rejects any unhandled status.
        when (route) {
            is ConnectDongleState.ShowConnectionState -> {
                when (route.connectionState) {
                    ServiceStatus.NOT_ESTABLISHED -> showNotEstablishedState()
                    ServiceStatus.ACTIVE -> showActiveState(route.dongleSerial)
                    ServiceStatus.INACTIVE -> showInactiveState(route.lastConnectionDate, route.dongleSerial)
                    ServiceStatus.NOT_SUPPORTED -> Unit
                }.let { IdentityUtils.identity(it) }
            }
            is ConnectDongleState.ShowDisconnected -> Unit
            is ConnectDongleState.ShowPairing -> showConnectFailed()
            is ConnectDongleState.ShowPairingSuccess -> showConnectSucceeded()
            is ConnectDongleState.ShowRetry -> showNoStatusUpdatePossible()
            is ConnectDongleState.ShowInactive -> showStatusUpdateSucceeded()
        }
    }

    /**
     * Sends the field's text with every hyphen and space removed, so "AB-12 34" reaches the view
     * model as "AB1234". The call from onResume does not go through isBarcodeValid.
     */
    private fun connectWithEnteredBarcode() {
        val barcode = barcode_input_field.text.toString()
        val cleanBarcode = barcode.replace(Regex("[- ]"), "")
        viewModel.onBarcodeScanned(cleanBarcode)
        barcode_input_field.hideKeyboard()
    }

    private fun setupListeners() {

        scan_barcode_button.setOnClickListener {
            // The request code 0 must match the check in onActivityResult. The scanner is asked
            // for CODE_128 codes.
            startActivityForResult(BarcodeReaderActivity.createIntent(App.appContext, com.google.zxing.BarcodeFormat.CODE_128), 0)
        }

        connect_now_button.setOnClickListener {
            connectWithEnteredBarcode()
        }

        refresh_status_button.setOnClickListener {
            // The refresh button only calls reset(); any visible change comes back through the
            // state stream.
            viewModel.reset()
        }

        disconnect_dongle_button.setOnClickListener {
            viewModel.stop()
        }

        barcode_input_field.setTextChangedListener {
            // The connect button is re-evaluated on each edit, so it is enabled only while the
            // trimmed text is exactly 21 characters.
            connect_now_button.isEnabled = isBarcodeValid()
        }
    }

    private fun isBarcodeValid(): Boolean {
        // Length is counted before separators are stripped, so inner hyphens and spaces count
        // toward the 21.
        return barcode_input_field.text.trim().length == 21
    }

    private fun showNotEstablishedState() {
        image_view.setImageDrawable(ResourceHelper.getDrawable(R.drawable.dongle_not_established))
        title_text.text = ResourceHelper.getString(R.string.dongle_connection_not_established_header)
        description_text.text = ResourceHelper.getString(R.string.dongle_connection_not_established_description)

        // This is the only state that makes the field editable; the active and inactive states
        // lock it to show the known serial.
        barcode_input_field.editable = true

        listOf(
                last_received_data_text,
                refresh_status_button,
                disconnect_dongle_button,
                disconnect_hint
        ).let { ViewVisibilityKt.setVisibility(it, View.GONE) }

        listOf(
                scan_barcode_button,
                connect_now_button
        ).let { ViewVisibilityKt.setVisibility(it, View.VISIBLE) }

        // On entering this state the button is enabled for any non-empty text. The 21-character
        // rule applies only once the listener fires on the next edit.
        connect_now_button.isEnabled = barcode_input_field.text.isNotEmpty()
    }

    private fun showInactiveState(lastConnectionDate: com.ibm.icu.util.Calendar?, dongleSerial: String?) {
        image_view.setImageDrawable(ResourceHelper.getDrawable(R.drawable.dongle_inactive))
        title_text.text = ResourceHelper.getString(R.string.dongle_connection_inactive_header)
        description_text.text = ResourceHelper.getString(R.string.dongle_connection_inactive_description)

        // A null date is shown as "-" inside the last-received-data text rather than being left
        // blank.
        val lastReceivedDataLabel = formatLastConnection(lastConnectionDate)
        last_received_data_text.text = ResourceHelper.getFormattedString(R.string.dongle_connection_inactive_last_received_data, lastReceivedDataLabel)
        // A null serial leaves the field empty instead of keeping earlier input.
        barcode_input_field.text = dongleSerial ?: ""
        barcode_input_field.editable = false

        listOf(
                scan_barcode_button,
                connect_now_button
        ).let { ViewVisibilityKt.setVisibility(it, View.GONE) }

        listOf(
                last_received_data_text,
                refresh_status_button,
                disconnect_dongle_button,
                disconnect_hint
        ).let { ViewVisibilityKt.setVisibility(it, View.VISIBLE) }
    }

    private fun formatLastConnection(lastConnectionDate: com.ibm.icu.util.Calendar?):String {
        return if (lastConnectionDate != null) {
            formattingUtils.formatCalendarDate(lastConnectionDate)
        } else {
            "-"
        }
    }

    private fun showActiveState(dongleSerial: String?) {
        image_view.setImageDrawable(ResourceHelper.getDrawable(R.drawable.dongle_active))
        title_text.text = ResourceHelper.getString(R.string.dongle_connection_active_header)
        description_text.text = ResourceHelper.getString(R.string.dongle_connection_active_description)

        barcode_input_field.text = dongleSerial ?: ""
        barcode_input_field.editable = false

        // In the active state only the disconnect controls stay visible; refresh and the
        // last-received-data line are hidden.
        listOf(
                last_received_data_text,
                scan_barcode_button,
                connect_now_button,
                refresh_status_button
        ).let { ViewVisibilityKt.setVisibility(it, View.GONE) }

        listOf(
                disconnect_dongle_button,
                disconnect_hint
        ).let { ViewVisibilityKt.setVisibility(it, View.VISIBLE) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with another request code, or a cancelled scan, leave the field and the flag
        // untouched.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing "barcode" extra clears the field, but the flag is still set, so onResume
            // sends an empty string.
            val result = data?.extras?.getString("barcode")
            barcode_input_field.text = result ?: ""
            barcodeResultPending = true
        }
    }
    
    private fun showConnectSucceeded() {
        // Each snackbar is anchored to the screen's root view.
        val rootView = connect_dongle_root_view
        Snackbars.Companion.showSuccessRes(rootView, R.string.dongle_connection_connect_succeeded)
    }

    private fun showConnectFailed() {
        val rootView = connect_dongle_root_view
        Snackbars.Companion.showErrorRes(rootView, R.string.dongle_connection_connect_failed)
    }

    private fun showStatusUpdateSucceeded() {
        val rootView = connect_dongle_root_view
        Snackbars.Companion.showSuccessRes(rootView, R.string.dongle_connection_status_update_succeeded)
    }

    private fun showNoStatusUpdatePossible() {
        val rootView = connect_dongle_root_view
        Snackbars.Companion.showErrorRes(rootView, R.string.dongle_connection_no_status_update_possible)
    }

    /**
     * Errors from the state stream are dropped instead of reaching RxJava's default error handler.
     * The error still ends that subscription, so nothing more renders until the next onResume
     * subscribes again.
     */
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) = Unit
    }
}
