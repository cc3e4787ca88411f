/*
 * Debug screen that shows stored debug flags and numeric levels as switches and sliders, opens the
 * charging screens directly, and offers resets for one-time screens and saved cars. onCreate
 * injects the services, inflates the binding, sets up the toolbar and then calls bindSettings.
 * bindSettings reads each stored value into its view and then attaches a listener that writes
 * changes back. Some actions need a restart: scheduleRestart shows a toast, and after a delay on
 * the main looper relaunchApp restarts the task and ends the process.
 */
package com.torvatec.chargenow.presentation.views.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CompoundButton
import android.widget.Toast
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.binding.DebugSettingsBinding as DebugSettingsActivityBinding
import com.torvatec.chargenow.debug.settings.DebugSettings
import com.torvatec.chargenow.dongle.connection.DongleConnection
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.selectedcar.SelectedCarStore
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.ToastHelper
import com.torvatec.chargenow.format.ViewVisibilityKt
import com.torvatec.chargenow.presentation.views.charging.ChargingNoAuthActivity
import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity
import com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity
import com.torvatec.chargenow.R
import com.google.android.material.slider.Slider
import javax.inject.Inject

class DebugSettingsActivity : AbstractSettingsActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DebugSettingsActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before bindSettings runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : DebugSettingsActivityBinding

    /**
     * These fields are filled by the inject call at the top of onCreate, so they can be used from
     * bindSettings onward.
     */
    @Inject
    lateinit var debugSettingsService: DebugSettings

    @Inject
    lateinit var announcementService: FeatureToggles

    @Inject
    lateinit var userCarService: SelectedCarStore

    @Inject
    lateinit var dongleService: DongleConnection

    /**
     * makeRestartActivityTask clears the current task and starts the launcher activity at its
     * root. Exiting the runtime then kills the process, so the relaunch begins with fresh
     * in-memory state. If the package has no launch intent, nothing happens and the app keeps
     * running.
     */
    private fun relaunchApp(context: Context) {
        val mStartActivity = context.packageManager.getLaunchIntentForPackage(context.packageName)
        mStartActivity?.let {
            context.startActivity(Intent.makeRestartActivityTask(it.component))
            Runtime.getRuntime().exit(0)
        }
    }

    private fun scheduleRestart() {
        Toast.makeText(this, "Restarting the app", Toast.LENGTH_LONG).show()
        // The 1500 ms delay on the main looper lets the toast show before relaunchApp ends the
        // process.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                relaunchApp(this)
            },
            1500
        )
    }

    private fun bindSettings() {
        // Each view gets its stored value before its listener is attached, so setting the initial
        // state triggers no write-back and no restart.
        binding.settingMixpanelDebugging.isChecked = debugSettingsService.isDarkModeEnabled()
        binding.settingMixpanelDebugging.setOnCheckedChangeListener { _, isChecked ->
            debugSettingsService.setDarkModeEnabled(isChecked)
        }

        binding.settingTripPlanning.isChecked = debugSettingsService.isNotificationEnabled()
        binding.settingTripPlanning.setOnCheckedChangeListener{ _, isChecked ->
            debugSettingsService.setNotificationEnabled(isChecked)
            // Unlike the other switches, every change to this one, on or off, also schedules an
            // app restart.
            scheduleRestart()
        }

        binding.settingInAppNavigation.isChecked = debugSettingsService.isSimulationEnabled()
        binding.settingInAppNavigation.setOnCheckedChangeListener { _, isChecked ->
            debugSettingsService.setSimulationEnabled(isChecked)
        }

        binding.settingRouteSimulation.isChecked = debugSettingsService.isRouteSimulationEnabled()

        // Called once with the stored value so the speed and refresh views start shown or hidden
        // to match. The listener below calls it again on each change.
        updateSimulationViews(binding.settingRouteSimulation.isChecked)

        binding.settingRouteSimulation.setOnCheckedChangeListener { _: CompoundButton, isSimulationActive: Boolean ->
            debugSettingsService.setRouteSimulationEnabled(isSimulationActive)
            updateSimulationViews(isSimulationActive)
        }

        val speed = debugSettingsService.getMaxChargeLevel()

        // The Float value is shown with its decimal part, so a stored 80.0 appears as the text
        // "80.0".
        binding.settingRouteSimulationSpeed.setOptionalText(speed.toString())
        binding.settingRouteSimulationSpeedSlider.setValue(speed)
        // The fromUser flag is ignored, so value changes made in code are also written back, along
        // with user drags.
        binding.settingRouteSimulationSpeedSlider.addOnChangeListener { _: Slider, value: Float, _: Boolean ->
            binding.settingRouteSimulationSpeed.setOptionalText(value.toString())
            debugSettingsService.setMaxChargeLevel(value)
        }

        val refreshRate = debugSettingsService.getMinChargeLevel()

        binding.settingRouteRefreshPeriod.setOptionalText(refreshRate.toString())
        binding.settingRouteRefreshPeriodSlider.setValue(refreshRate)
        binding.settingRouteRefreshPeriodSlider.addOnChangeListener { _: Slider, value: Float, _: Boolean ->
            binding.settingRouteRefreshPeriod.setOptionalText(value.toString())
            debugSettingsService.setMinChargeLevel(value)
        }

        binding.openChargingScreen.setOnClickListener {
            startActivity(ChargingActivity.createIntent(this))
        }

        binding.openChargingNoAuthScreen.setOnClickListener {
            startActivity(ChargingNoAuthActivity.createIntent(this))
        }

        binding.openChargingRfidScreen.setOnClickListener {
            startActivity(ChargingRFIDActivity.createIntent(this))
        }

        binding.resetOneTimeButton.setOnClickListener {
            showResetOneTimeScreensDialog()
        }

        binding.resetCarSelection.setOnClickListener {
            // Confirming clears every saved car and disconnects the dongle. Cancelling only closes
            // the dialog.
            DialogFactory.Companion.createBaseDialog(this).show {
                title(text = "Delete all saved cars?")
                negativeButton(R.string.dialog_cancel, click = DismissDialogAction.INSTANCE)
                positiveButton(R.string.dialog_okay) {
                    it.dismiss()
                    userCarService.clear()
                    dongleService.disconnectDongle()
                    Toast.makeText(
                        this@DebugSettingsActivity,
                        "All saved cars and dongle connections deleted.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        binding.devMethod.setOnClickListener {
            (ToastHelper.Companion).show(this, Math.floor(Math.random() * 100).toString(), Toast.LENGTH_LONG)
        }
    }

    private fun showResetOneTimeScreensDialog() {
        DialogFactory.Companion.createBaseDialog(this).show {
            title(text = "Reset One-Time Screens?")
            message(text = "Do you want to reset one-time screens like the onboarding screen and the data privacy screen?\n\nThis will restart the app.")
            negativeButton(R.string.dialog_cancel) { it.dismiss() }
            positiveButton(R.string.dialog_okay) { it ->
                it.dismiss()
                // The stored flags are cleared before the restart is scheduled, so the relaunched
                // app finds them unset.
                announcementService.clearStoredFlags()
                scheduleRestart()
            }
        }
    }

    private fun updateSimulationViews(isSimulationActive: Boolean) {
        // All four views are shown or hidden together, so the speed and refresh controls appear
        // only while route simulation is on.
        val visibilities = listOf(
            binding.settingRouteSimulationSpeed, binding.settingRouteSimulationSpeedSliderView,
            binding.settingRouteRefreshPeriod, binding.settingRouteRefreshPeriodSliderView
        )
        ViewVisibilityKt.setIsVisible(visibilities, isSimulationActive)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before bindSettings, which reads from the injected services right
        // away.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)

        binding = DebugSettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // No title is passed, so the toolbar keeps the title it already has.
        initSettingsToolbar()

        bindSettings()
    }
}
