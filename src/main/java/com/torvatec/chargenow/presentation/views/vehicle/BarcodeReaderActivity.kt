/*
 * Runs a camera barcode scanner for the one format named in the launching intent and returns the
 * decoded text as the "barcode" extra with RESULT_OK. Every onResume checks the camera permission
 * again. If it is already granted, the scanner start is posted 350 ms later on
 * scannerStartHandler; if it is not, the permission callbacks start the scanner or end the screen.
 * onPause cancels any pending start, stops the camera, turns the torch off and clears
 * cameraPermissionDenied, so the next resume checks from scratch.
 */
package com.torvatec.chargenow.presentation.views.vehicle

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.torvatec.chargenow.App
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.feedback.Callback
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import javax.inject.Inject
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeReaderActivity : Activity(), ZXingScannerView.ResultHandler {

    @Inject
    lateinit var hapticFeedbackGenerator: Callback

    private lateinit var permissionHelper: com.master.permissionhelper.PermissionHelper
    private var cameraPermissionDenied = false

    /**
     * Kept as a field so onPause can remove a start that is still waiting; hideScanner uses a
     * separate Handler, so onPause does not cancel its delayed hide.
     */
    private val scannerStartHandler = Handler(Looper.getMainLooper())

    /**
     * Stops the camera at once but hides the view 350 ms later; the delayed lookup uses ?. so it
     * does nothing if the view can no longer be found.
     */
    private fun hideScanner() {
        findViewById<ZXingScannerView>(ViewIds.barcode_reader_view)
                .stopCamera()
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<ZXingScannerView>(ViewIds.barcode_reader_view)?.visibility = View.GONE
        }, 350L)
    }

    private fun startScanner() {
        // Non-null cast: this throws if the "barcodeFormat" extra is missing or not a
        // BarcodeFormat, so launch through createIntent.
        val format = intent.getSerializableExtra("barcodeFormat") as BarcodeFormat

        findViewById<ZXingScannerView>(ViewIds.barcode_reader_view).apply {
            visibility = View.VISIBLE
            setResultHandler(this@BarcodeReaderActivity)
            setLaserEnabled(false)
            // A single-element list limits decoding to the requested format only.
            setFormats(listOf(format))
            startCamera()
        }
    }

    private fun requestCameraPermission() {
        // Recreated on each call, so onRequestPermissionsResult forwards to the helper from the
        // latest request; 34 is the request code given to it.
        permissionHelper = com.master.permissionhelper.PermissionHelper(this, arrayOf(Manifest.permission.CAMERA), 34)

        // Already granted: the start is delayed through the cancellable handler, so a quick
        // onPause can still drop it.
        if (permissionHelper.checkSelfPermission()) {
            scannerStartHandler.postDelayed({
                startScanner()
                updateTorchVisibility()
            }, 350L)
        } else if (cameraPermissionDenied) {
            return
        } else {
            permissionHelper.request(object : com.master.permissionhelper.PermissionHelper.PermissionCallback {
                // Handled the same as onPermissionGranted(), so the scanner starts.
                override fun onIndividualPermissionGranted(grantedPermission: Array<out String>) {
                    onPermissionGranted()
                }

                override fun onPermissionGranted() {
                    startScanner()
                    updateTorchVisibility()
                }

                // The user refused, so the caller receives RESULT_CANCELED and the screen closes.
                override fun onPermissionDenied() {
                    cameraPermissionDenied = true
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

                // The prompt is not shown here; the dialog either cancels the screen or opens the
                // app settings, and the pause that follows resets the flag, so returning triggers
                // a fresh check.
                override fun onPermissionDeniedBySystem() {
                    cameraPermissionDenied = true
                    val dialog = DialogFactory.Companion.createBaseDialog(this@BarcodeReaderActivity)
                    dialog.message(R.string.camera_not_authorized)
                    dialog.negativeButton(R.string.dialog_cancel) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                        it.cancel()
                    }
                    dialog.positiveButton(R.string.dialog_settings) {
                        permissionHelper.openAppDetailsActivity()
                        it.dismiss()
                    }
                    dialog.show()
                }
            })
        }
    }

    /**
     * The torch button is shown only when the device reports a camera flash; this is called only
     * after the scanner has started.
     */
    private fun updateTorchVisibility() {
        findViewById<ImageButton>(ViewIds.torch).visibility =
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                    View.VISIBLE else View.GONE
    }

    private fun setupListeners() {
        findViewById<CustomToolbar>(ViewIds.barcode_toolbar).apply {
            setOnRightButtonClickListener { onBackPressed() }
        }

        findViewById<ImageButton>(ViewIds.torch).setOnClickListener {
            // Toggles based on the view's current flash state rather than on a separate field.
            setTorch(!findViewById<ZXingScannerView>(ViewIds.barcode_reader_view).flash)
        }
    }

    /**
     * Keeps the view's flash and the button icon in step; onPause calls it with false, so the icon
     * resets along with the flash.
     */
    private fun setTorch(isActivated: Boolean) {
        findViewById<ZXingScannerView>(ViewIds.barcode_reader_view).flash = isActivated

        val icon = if (isActivated) R.drawable.ic_flashlight_active else R.drawable.ic_flashlight
        findViewById<ImageButton>(ViewIds.torch)
                .setImageDrawable(ResourceHelper.getDrawable(icon))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Must come after super.onBackPressed; it reverses the slide-in from the bottom set in
        // onCreate.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any use of hapticFeedbackGenerator, which handleResult needs.
        DaggerInjector.getInstance().appComponent.inject(this)

        window.statusBarColor = ResourceHelper.getColor(R.color.primary)

        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_barcode_reader)

        setupListeners()
    }

    override fun onPause() {
        super.onPause()
        // Clearing here allows the next resume to request the permission again.
        cameraPermissionDenied = false
        scannerStartHandler.removeCallbacksAndMessages(null)
        hideScanner()
        setTorch(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The lateinit helper is assigned only in requestCameraPermission, so a result that
        // arrives before it exists is not forwarded.
        if (::permissionHelper.isInitialized)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        requestCameraPermission()
    }

    override fun handleResult(result: Result) {
        // Runs the injected callback before the result is set.
        hapticFeedbackGenerator.run()

        // Reuses the launching intent as the result data, so the "barcodeFormat" extra is returned
        // alongside "barcode".
        intent.putExtra("barcode", result.text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /**
         * Stores the format under the same key that startScanner reads.
         */
        fun createIntent(context: Context, barcodeFormat: BarcodeFormat): Intent {
            val intent = Intent(context, BarcodeReaderActivity::class.java)
            intent.putExtra("barcodeFormat", barcodeFormat)
            return intent
        }
    }
}
