/*
 * Turns a price component's step size into a short, localised unit label with ICU's MeasureFormat.
 * Time-based types are shown in minutes, energy is shown in watt-hours, and flat pricing has no
 * step at all.
 */
package com.torvatec.chargenow.format

import com.torvatec.chargenow.data.openinformer.PricingType
import com.torvatec.chargenow.billing.invoice.PriceComponent
import com.ibm.icu.text.MeasureFormat
import com.ibm.icu.util.Measure
import com.ibm.icu.util.MeasureUnit
import java.util.Locale

fun PriceComponent.formattedStepSize(): String {

    val format = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)

    // For a step of exactly one unit the number is dropped and only the unit remains.
    return when (type) {
        PricingType.TIME -> {
            // stepSize is read as seconds, and integer division truncates, so 90 gives 1 minute
            // and anything under 60 gives 0.
            val measureTime = stepSize / 60
            val measurePower = Measure(measureTime, MeasureUnit.MINUTE)
            val formattedPower = format.format(measurePower)
            if (measureTime == 1) {
                // In an English locale a 60-second step formats as "1 min" and becomes just "min".
                formattedPower.replace("1", "").trim()
            } else {
                formattedPower
            }
        }

        PricingType.PARKING_TIME -> {
            val measureTime = stepSize / 60
            val measurePower = Measure(measureTime, MeasureUnit.MINUTE)
            val formattedPower = format.format(measurePower)
            if (measureTime == 1) {
                formattedPower.replace("1", "").trim()
            } else {
                formattedPower
            }
        }

        // A flat price has no step, so the label is empty.
        PricingType.FLAT -> ""

        PricingType.ENERGY -> {
            val energyPerStep = stepSize
            val measurePower = Measure(energyPerStep, MeasureUnit.KILOWATT_HOUR)
            val formattedPower = format.format(measurePower)
            // The value is formatted as kilowatt-hours and the unit is then rewritten, so stepSize
            // appears as watt-hours. This only happens in locales whose short label contains
            // "kWh".
            val formattedEnergy = formattedPower.replace("kWh", "Wh")
            if (energyPerStep == 1) {
                formattedEnergy.replace("1", "").trim()
            } else {
                formattedEnergy
            }
        }
    }
}
