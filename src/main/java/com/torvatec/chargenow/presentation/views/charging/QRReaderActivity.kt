/*
 * Scans a QR code with the back camera and opens ChargingActivity with the decoded text as its
 * evse id. It opens ChargingActivity with null when the user asks for help or denies camera
 * access. Each onResume checks the camera permission. Once it is granted, startPreview starts the
 * camera and setupTorch offers a manual torch button plus an ambient light listener that turns the
 * torch on once in the dark. onPause cancels any delayed start, turns the torch and light listener
 * off and stops the camera, so the whole cycle repeats on the next resume.
 */
package com.torvatec.chargenow.presentation.views.charging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PointF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.Callback
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity
import com.torvatec.chargenow.R
import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import com.master.permissionhelper.PermissionHelper
import javax.inject.Inject

class QRReaderActivity : Activity(), QRCodeReaderView.OnQRCodeReadListener {

    @Inject
    lateinit var hapticFeedbackGenerator: Callback

    @Inject
    lateinit var analyticsService: AnalyticsService

    /**
     * Set by the first read so later callbacks from the same preview are ignored; startPreview
     * clears it.
     */
    private var scanCompleted = false
    /**
     * Tracks the torch state as last set here; the button toggles from it and picks its icon from
     * it.
     */
    private var torchOn = false
    /**
     * True from registerLightListener until the first dark reading, so the light listener turns
     * the torch on at most once per registration.
     */
    private var autoTorchArmed = false
    private var sensorManager: SensorManager? = null
    private var lightSensorEventListener: SensorEventListener? = null
    private var lightSensor: Sensor? = null
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Set by a denial so the resume that follows the permission prompt does not ask again; onPause
     * clears it.
     */
    private var permissionRequestBlocked = false
    private val startPreviewHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so onPause can cancel a pending start with removeCallbacks.
     */
    private val startPreviewRunnable = Runnable {
        startPreview()
        setupTorch()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results can arrive before requestCameraPermission has built the helper, and touching an
        // unset lateinit property would throw.
        if (::permissionHelper.isInitialized) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun hideCameraPreview() {
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).stopCamera()
        // The camera stops at once, but the view is hidden 350 ms later through a separate
        // Handler, and the ?. skips the hide if the view is not found.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<SurfaceView>(ViewIds.qr_reader_view)?.visibility = View.GONE
        }, 350)
    }

    private fun turnOffTorch() {
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).setTorchEnabled(false)
        torchOn = false
        // Unregistering here means a paused screen can no longer switch the torch on
        // automatically.
        unregisterLightListener()
    }

    private fun startPreview() {
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).visibility = View.VISIBLE
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).setBackCamera()
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).setOnQRCodeReadListener(this)
        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).startCamera()
        // Reset after the camera starts so a fresh preview accepts exactly one more code.
        scanCompleted = false
    }

    /**
     * Runs again on every grant or delayed start, so each resume rebuilds the click listener and
     * the sensor listener and re-arms the auto torch. Without a flash the button is hidden and no
     * sensor objects are made, so register and unregister return early.
     */
    private fun setupTorch() {
        val packageManager: PackageManager = packageManager
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            findViewById<ImageButton>(ViewIds.torch).visibility = View.VISIBLE
            findViewById<ImageButton>(ViewIds.torch).setOnClickListener {
                findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).setTorchEnabled(!torchOn)
                torchOn = !torchOn
                findViewById<ImageButton>(ViewIds.torch).setImageDrawable(ResourceHelper.getDrawable(if (torchOn) R.drawable.ic_flashlight_active else R.drawable.ic_flashlight))
            }
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // getDefaultSensor returns null on devices without a light sensor;
            // registerLightListener then does nothing and only the manual button works.
            lightSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
            lightSensorEventListener = object : SensorEventListener {
                override fun onSensorChanged(sensorEvent: SensorEvent) {
                    // For TYPE_LIGHT, values[0] is the ambient light in lux. For example, 3 lux
                    // while armed turns the torch on and unregisters the listener, while a reading
                    // of 5 lux or more changes nothing.
                    val value = sensorEvent.values[0]
                    // Switch the torch on once when the ambient light drops below the threshold
                    if (autoTorchArmed && value < LIGHT_THRESHOLD) {
                        autoTorchArmed = false
                        torchOn = true
                        findViewById<QRCodeReaderView>(ViewIds.qr_reader_view).setTorchEnabled(true)
                        unregisterLightListener()
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
            }
            registerLightListener()
        } else {
            findViewById<ImageButton>(ViewIds.torch).visibility = View.GONE
        }
    }

    /**
     * If the permission is already held, the start goes through the delayed startPreviewRunnable.
     * Otherwise the helper asks, unless a denial since the last onPause has blocked it.
     */
    private fun requestCameraPermission() {
        // Rebuilt on each call so onRequestPermissionsResult forwards to the current request.
        permissionHelper = PermissionHelper(this, Array(1) { "android.permission.CAMERA" }, 34)
        if (permissionHelper.checkSelfPermission()) {
            startPreviewHandler.postDelayed(startPreviewRunnable, 350)
        } else if (!permissionRequestBlocked) {
            permissionHelper.request(object : PermissionHelper.PermissionCallback {
                override fun onIndividualPermissionGranted(perms: Array<String>) {
                    // An individual grant takes the same path as a full grant and starts the
                    // preview without the delay.
                    onPermissionGranted()
                }

                override fun onPermissionGranted() {
                    startPreview()
                    setupTorch()
                }

                override fun onPermissionDenied() {
                    // A plain denial blocks further prompts and leaves for ChargingActivity with
                    // no evse id.
                    permissionRequestBlocked = true
                    openChargingActivity(null)
                }

                override fun onPermissionDeniedBySystem() {
                    // When the system no longer shows the prompt, a dialog offers Cancel, which
                    // opens ChargingActivity with no id, or Settings, which opens the app's
                    // details screen so access can be granted there.
                    permissionRequestBlocked = true
                    val dialog = DialogFactory.Companion.createBaseDialog(this@QRReaderActivity)
                    dialog.message(R.string.camera_not_authorized)
                    dialog.negativeButton(R.string.dialog_cancel) { cancelDialog ->
                        openChargingActivity(null)
                        cancelDialog.cancel()
                    }
                    dialog.positiveButton(R.string.dialog_settings) { settingsDialog ->
                        permissionHelper.openAppDetailsActivity()
                        settingsDialog.dismiss()
                    }
                    dialog.show()
                }
            })
        }
    }

    private fun initToolbar() {
        val qrToolbar: CustomToolbar = findViewById(ViewIds.qr_toolbar)
        // The left button records that QR information was needed, then continues without a code.
        qrToolbar.setOnLeftButtonClickListener {
            analyticsService.trackEvent(AnalyticsEvent.QrCodeInformationNeededEvent)
            openChargingActivity(null)
        }
        qrToolbar.setOnRightButtonClickListener {
            onBackPressed()
        }
    }

    /**
     * This screen is not finished, so Back from ChargingActivity returns here and onResume
     * restarts scanning.
     */
    private fun openChargingActivity(evseId: String?) {
        startActivity(ChargingActivity.createIntent(this, evseId))
    }

    private fun registerLightListener() {
        val sensorEventListener = lightSensorEventListener
        val sensor = lightSensor
        val sensorManager = sensorManager
        // Reading the fields into locals lets the null checks smart-cast them; if any is missing,
        // nothing registers and autoTorchArmed keeps its value.
        if (sensorEventListener == null || sensor == null || sensorManager == null) return
        autoTorchArmed = true
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun unregisterLightListener() {
        val sensorEventListener = lightSensorEventListener
        val sensorManager = sensorManager
        if (sensorEventListener == null || sensorManager == null) return
        sensorManager.unregisterListener(sensorEventListener)
    }

    /**
     * The reader can report the same code many times, so only the first report until the next
     * startPreview gives haptic feedback and navigates.
     */
    override fun onQRCodeRead(scannedText: String, points: Array<PointF>) {
        if (!scanCompleted) {
            hapticFeedbackGenerator.run()
            scanCompleted = true
            openChargingActivity(scannedText)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.inject(this)
        getWindow().statusBarColor = ResourceHelper.getColor(R.color.primary)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_qrcode_reader)
        // The camera is not started here; onResume handles permission and the preview on every
        // return to the screen.
        initToolbar()
    }

    override fun onPause() {
        super.onPause()
        permissionRequestBlocked = false
        // Cancelling first stops a delayed start from opening the camera after the screen has
        // paused.
        startPreviewHandler.removeCallbacks(startPreviewRunnable)
        // The torch goes off, which also removes the light listener, before hideCameraPreview
        // stops the camera.
        turnOffTorch()
        hideCameraPreview()
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume means a return from Settings with access granted starts the
        // preview.
        requestCameraPermission()
    }

    companion object {
        // Ambient light level in lux below which the torch is switched on
        private const val LIGHT_THRESHOLD = 5f
        fun createIntent(context: Context): Intent {
            return Intent(context, QRReaderActivity::class.java)
        }
    }
}
