package com.torvatec.chargenow.format

import com.torvatec.chargenow.data.openinformer.PricingType
import com.torvatec.chargenow.billing.invoice.PriceComponent
import h.d.a.e.i0
import h.d.a.f.a0
import h.d.a.f.b0
import java.util.Locale

fun PriceComponent.formattedStepSize(): String {

    // A new formatter is built on every call with the current default locale and the short unit
    // width, so locale changes show up on the next call.
    val format = i0.l(Locale.getDefault(), i0.a.SHORT)

    // For a step of exactly one unit the number is dropped and only the unit remains.
    return when (type) {
        PricingType.TIME -> {
            // Whole-number division drops any remainder: 90 gives 1, 59 gives 0.
            val measureTime = stepSize / 60
            val measurePower = a0(measureTime, b0.v)
            val formattedPower = format.format(measurePower)
            if (measureTime == 1) {
                formattedPower.replace("1", "").trim()
            } else {
                formattedPower
            }
        }

        PricingType.PARKING_TIME -> {
            val measureTime = stepSize / 60
            val measurePower = a0(measureTime, b0.v)
            val formattedPower = format.format(measurePower)
            if (measureTime == 1) {
                formattedPower.replace("1", "").trim()
            } else {
                formattedPower
            }
        }

        // A flat price has no step, so nothing is shown.
        PricingType.FLAT -> ""

        PricingType.ENERGY -> {
            val energyPerStep = stepSize
            val measurePower = a0(energyPerStep, b0.x)
            val formattedPower = format.format(measurePower)
            // Only the unit text changes. The number is not rescaled, so 500 stays 500.
            val formattedEnergy = formattedPower.replace("kWh", "Wh")
            if (energyPerStep == 1) {
                formattedEnergy.replace("1", "").trim()
            } else {
                formattedEnergy
            }
        }
    }
}
