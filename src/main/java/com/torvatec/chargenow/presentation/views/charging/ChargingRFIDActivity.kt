/*
 * Shows the RFID charging screen with a toolbar and a Lottie animation whose setup depends on the
 * injected ChargingProvider. onCreate sets the layout, wires the toolbar's right button to Back,
 * then configures the animation. Opening and closing use the same slide-from-bottom transitions as
 * the other charging screens, with createIntent building the launch intent.
 */
package com.torvatec.chargenow.presentation.views.charging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.brand.features.ChargingProvider
import com.torvatec.chargenow.format.LottieAnimationsKt
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import javax.inject.Inject

class ChargingRFIDActivity : AppCompatActivity() {

    @Inject
    lateinit var brand: ChargingProvider

    /**
     * Every provider first goes through initAnimation. The first group then plays the animation on
     * repeat with the assets the layout provides. The second group points image assets at
     * lottie/charging_rfid before it plays. The last group only sets that folder and gets no
     * playFromStartToEndAndRepeat call here.
     */
    private fun updateRfidAnimation() {
        val lottieAnimationView = findViewById<LottieAnimationView>(ViewIds.lottie_animation_rfid)
        LottieAnimationsKt.initAnimation(lottieAnimationView)
        when (brand) {
            ChargingProvider.KIA,
            ChargingProvider.HYUNDAI,
            ChargingProvider.B2C,
            ChargingProvider.ROUTING,
            ChargingProvider.CHARGENOW_FOR_BUSINESS,
            ChargingProvider.CHARGE_AND_FUEL,
            ChargingProvider.E_CHARGE -> LottieAnimationsKt.playFromStartToEndAndRepeat(findViewById<LottieAnimationView>(ViewIds.lottie_animation_rfid))

            ChargingProvider.BMW_CHARGING,
            ChargingProvider.SIEMENS -> {
                // The asset folder is set before playback starts so the frames load from
                // lottie/charging_rfid.
                findViewById<LottieAnimationView>(ViewIds.lottie_animation_rfid).imageAssetsFolder = "lottie/charging_rfid"
                LottieAnimationsKt.playFromStartToEndAndRepeat(findViewById<LottieAnimationView>(ViewIds.lottie_animation_rfid))
            }

            ChargingProvider.MINI,
            ChargingProvider.FCA -> findViewById<LottieAnimationView>(ViewIds.lottie_animation_rfid).imageAssetsFolder = "lottie/charging_rfid"


        }
    }

    private fun initToolbar() {
        findViewById<CustomToolbar>(ViewIds.charging_rfid_toolbar).setOnRightButtonClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before updateRfidAnimation, because brand is lateinit and reading it earlier
        // would throw.
        DaggerInjector.getInstance().appComponent.inject(this)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_charging_rfid)
        initToolbar()
        updateRfidAnimation()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChargingRFIDActivity::class.java)
        }
    }
}
