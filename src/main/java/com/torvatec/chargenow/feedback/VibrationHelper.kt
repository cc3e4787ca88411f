/*
 * Gives a short 50 ms vibration each time the Callback's run is invoked.
 */
package com.torvatec.chargenow.feedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

class VibrationHelper(context: Context) : Callback {

    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun run() {
        // API 26 and above use a one-shot VibrationEffect at the device's default amplitude. Older
        // versions fall back to the deprecated millisecond overload with the same length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(50)
        }
    }
}
