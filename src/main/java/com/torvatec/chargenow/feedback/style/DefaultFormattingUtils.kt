/*
 * Turns numbers, distances, speeds, energy efficiency, currency amounts, clock times, dates and
 * durations into localized text, mostly through ICU number, measure and date formatters plus
 * threeten date types. The shared formatters are built lazily from the default locale on first
 * use, so a later change of that locale is not picked up by them. Metric or imperial output is
 * chosen again on each call from the default locale's country. Several methods attach a unit to
 * the number before formatting: kilowatt-hours in formatNumber, kilowatts in formatQuantity and
 * percent in formatInteger.
 */
package com.torvatec.chargenow.feedback.style

import android.text.format.DateFormat
import com.torvatec.chargenow.App
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.extension.TimeExtensions
import com.torvatec.chargenow.R
import com.ibm.icu.number.LocalizedNumberFormatter
import com.ibm.icu.number.NumberFormatter
import com.ibm.icu.text.DateTimePatternGenerator
import com.ibm.icu.text.MeasureFormat
import com.ibm.icu.text.SimpleDateFormat
import com.ibm.icu.text.DateFormat as IcuDateFormat
import com.ibm.icu.util.Calendar
import com.ibm.icu.util.Currency
import com.ibm.icu.util.Measure
import com.ibm.icu.util.MeasureUnit
import com.ibm.icu.number.Precision
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DefaultFormattingUtils : FormattingUtils
{
    // 12-hour clock pattern, "h" being the hour field 1-12
    private val twelveHourFormat: SimpleDateFormat by lazy {
        // The generator starts empty and is given only this pattern, so getBestPattern returns it
        // unchanged; am/pm text comes from the default locale.
        val patternInfo = DateTimePatternGenerator.PatternInfo()
        val patternGenerator = DateTimePatternGenerator.getEmptyInstance()
        patternGenerator.addPattern("h:mm a", false, patternInfo)
        SimpleDateFormat(patternGenerator.getBestPattern("h:mm a"))
    }

    // Every number method derives its own formatter from this base, so settings such as precision
    // never leak between calls.
    val numberFormatter: LocalizedNumberFormatter by lazy {
        NumberFormatter.withLocale(Locale.getDefault())
    }

    override val narrowMeasureFormatter: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NARROW)
    }

    val shortMeasureFormatter: MeasureFormat by lazy {
        MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
    }

    private val unitSystem: DistanceUnit
        get() {
            return Locale.getDefault().unitSystemOf()
        }
    private fun formatMeters(meters: Int): String {
        // Below 999 m the value is shown in meters. From 999 m it switches to kilometers with at
        // most one decimal, so 999 becomes 0.999 km and rounds to "1", and 1500 becomes 1.5 km.
        val distance = if (meters < 999)
            numberFormatter.format(Measure(meters, MeasureUnit.METER)).toString()
        else
            numberFormatter.precision(Precision.maxFraction(1)).format(Measure(meters / 1000f, MeasureUnit.KILOMETER)).toString()

        return distance
    }

    private fun formatMiles(meters: Int): String {
        // Meters are converted to kilometers and then to miles, with at most two decimals, so 1609
        // m gives 0.9998 miles, shown as 1.
        val distance = numberFormatter.precision(Precision.maxFraction(2)).format(Measure(meters / 1000f * 0.621371, MeasureUnit.MILE)).toString()
        return distance
    }
    private fun Locale.unitSystemOf(): DistanceUnit {
        // Only these four country codes give imperial units. Every other country, including an
        // empty one, gives metric.
        return when (country) {
            "US", // USA
            "GB", // United Kingdom
            "LR", // Liberia
            "MM" -> // Myanmar (Burma)
                DistanceUnit.IMPERIAL
            else -> DistanceUnit.METRIC
        }
    }

    override fun formatTime(date: Date): String {
        // Follows the device's 24-hour setting; the "Hm" skeleton lets ICU pick the locale's order
        // and separator for hours and minutes.
        if (DateFormat.is24HourFormat(App.context())) {
            return IcuDateFormat.getInstanceForSkeleton("Hm").format(date)
        }
        else {
            return twelveHourFormat.format(date)
        }
    }

    override fun formatLocalTime(localTime: LocalTime): String {
        // The time is placed on today's date in the system zone only so that it can become a Date
        // for formatTime.
        return formatTime(DateTimeUtils.toDate(localTime.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant()))
    }

    override fun formatYearMonth(yearMonth: YearMonth): String {
        // The fixed pattern gives a full month name followed by a four-digit year in every locale;
        // only the month name is localized.
        return DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()).format(yearMonth)
    }

    override fun formatNumber(value: Double): String {
        // Zero fraction digits with a kWh unit, so 12.6 is shown as 13 kWh.
        return formatNumberScaled(value, 0)
    }

    override fun formatNumberWithDigits(value: Double, digits: Int): String {
        return numberFormatter.precision(Precision.maxFraction(digits)).format(value).toString()
    }
    override fun formatSpeed(value: Double): String {
        // The input is taken as km/h; imperial output converts it, so 100 becomes 62.1371 and is
        // shown as 62 mph.
        val format = numberFormatter.precision(Precision.maxFraction(0))
        val speed = SpeedValue(value)
        return when (unitSystem) {
            DistanceUnit.METRIC ->
                format.format(Measure(speed.kmh, MeasureUnit.KILOMETER_PER_HOUR))
            DistanceUnit.IMPERIAL ->
                format.format(Measure(speed.mph, MeasureUnit.MILE_PER_HOUR))
        }.toString()
    }

    override fun formatDistance(meters: Int): String {
        return when (unitSystem) {
            DistanceUnit.METRIC ->
                formatMeters(meters)
            DistanceUnit.IMPERIAL ->
                formatMiles(meters)
        }
    }

    override fun formatCurrency(currencyCode: String, amount: Double): String {
        return numberFormatter.unit(Currency.getInstance(currencyCode)).format(amount).toString()
    }

    override fun formatCalendarDate(calendar: Calendar): String {
        val now = Calendar.getInstance()
        // A date that falls on today shows only its time. Any other date uses the locale's default
        // date-and-time pattern.
        val formattedDate =
                if (TimeExtensions.isSameDate(now, calendar))
                    formatTime(calendar.time)
                else
                    SimpleDateFormat().format(calendar)

        return formattedDate
    }

    override fun formatDuration(localTime: LocalTime): String {
        // Seconds are dropped, so 01:30:45 becomes 5400 seconds and is shown as 1 hour 30 minutes.
        val totalSeconds = localTime.hour * 3600 + localTime.minute * 60
        return formatSeconds(totalSeconds, FormattingUtils.FormatWidth.NARROW)
    }

    fun formatCompactInteger(value: Int): String {
        // The value is always labeled as minutes, using the narrow unit width.
        val compactNumberFormatter = numberFormatter.unitWidth(NumberFormatter.UnitWidth.NARROW)
        return compactNumberFormatter.format(Measure(value, MeasureUnit.MINUTE)).toString()
    }

    override fun formatEfficiency(value: Double): String {
        return when (unitSystem) {
            // The value is read as Wh per km: metric 180 gives "18.0 kWh/100km" and imperial gives
            // "289.7 Wh/mi".
            DistanceUnit.METRIC -> EfficiencyFormat(value).kwhPer100km
            DistanceUnit.IMPERIAL -> EfficiencyFormat(value).whPerMile
        }
    }

    override fun formatPowerLevel(formattedPhaseType: String, integer: Int?, multiline: Boolean): String {
        val whitespace = if (multiline) '\n' else ' '
        // Without a count, only the phase type is returned. Otherwise the count, rounded and
        // labeled in kW, is wrapped in the approximation string and followed by a newline or a
        // space.
        if (integer == null) {
            return formattedPhaseType
        }
        val formattedPhaseCount = formatQuantity(integer.toDouble())
        val formattedPhase = "${ResourceHelper.getFormattedString(R.string.general_approximation_short, formattedPhaseCount)}$whitespace$formattedPhaseType"
        return formattedPhase
    }

    override fun formatQuantity(value: Double): String {
        return numberFormatter.precision(Precision.maxFraction(0)).format(Measure(value, MeasureUnit.KILOWATT)).toString()
    }

    override fun formatFraction(value: Double, digits: Int): String {
        // Exactly digits decimals, padding with zeros, so 2.5 with 2 gives "2.50".
        return numberFormatter.precision(Precision.minMaxFraction(digits, digits)).format(value).toString()
    }

    override fun formatSeconds(seconds: Int, formatWidth: FormattingUtils.FormatWidth): String {
        // Both divisions truncate toward zero: 5400 gives 90 minutes, then 1 hour and 30 minutes,
        // and 59 gives 0 minutes. For -5400, abs keeps the minutes part positive, giving -1 hour
        // and 30 minutes.
        val allMinutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
        val hours = TimeUnit.MINUTES.toHours(allMinutes)
        val minutes = abs(allMinutes - TimeUnit.HOURS.toMinutes(hours))

        val measureFormatter = if (formatWidth == FormattingUtils.FormatWidth.SHORT) shortMeasureFormatter else narrowMeasureFormatter

        // A zero hours part prints minutes only, a zero minutes part prints hours only, and
        // otherwise both are printed as one joined measure.
        return when {
            hours == 0L ->
                measureFormatter.formatMeasures(Measure(allMinutes, MeasureUnit.MINUTE))

            minutes == 0L ->
                measureFormatter.formatMeasures(Measure(hours, MeasureUnit.HOUR))

            else -> {
                measureFormatter.formatMeasures(Measure(hours, MeasureUnit.HOUR),
                        Measure(minutes, MeasureUnit.MINUTE))
            }
        }
    }

    override fun formatEpochDate(epochMillis: Long): String {
        val instant = Instant.ofEpochMilli(epochMillis)

        // The instant is converted to a calendar date in the system zone, then printed in the
        // locale's long date style.
        return instant.atZone(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
    }

    override fun formatInteger(value: Int): String {
        // Rounded to whole numbers and labeled as a percentage, so 42 gives 42 percent.
        return numberFormatter.precision(Precision.maxFraction(0)).format(Measure(value.toDouble(), MeasureUnit.PERCENT)).toString()
    }

    fun getCurrencySymbol(currencyCode: String?): String {
        // With no code given, the currency of the default locale is used.
        if (currencyCode == null) {
            val currency = Currency.getInstance(Locale.getDefault())
            return currency.symbol
        }
        return Currency.getInstance(currencyCode).symbol
    }

    fun formatMediumDate(calendar: Calendar): String {
        // The skeleton lets ICU pick the locale's order for year, abbreviated month and day.
        return IcuDateFormat.getPatternInstance("yMMMd").format(calendar)
    }

    fun formatNumberScaled(value: Double, style: Int): String {
        // style is the maximum number of decimals; the number is always labeled in kWh.
        val format = numberFormatter.precision(Precision.maxFraction(style))
        return format.format(Measure(value, MeasureUnit.KILOWATT_HOUR)).toString()
    }

    enum class DistanceUnit {
        IMPERIAL,
        METRIC
    }

    // Only mph is converted, using 0.621371 miles per km. Both labels use Kotlin's plain Double
    // text, not a localized format.
    inner class SpeedValue(val value: Double) {
        val kmh: Double
            get() = value

        val mph: Double
            get() = value * 0.621371

        val kmhLabel: String
            get() = "$value km/h"

        val mphLabel: String
            get() = "$mph mph"
    }

    // All five strings are computed when the object is built, each with one decimal. Their unit
    // suffixes are fixed English text added after the localized number.
    inner class EfficiencyFormat(value: Double) {
        val whPerKm: String
        val whPerMile: String

        val kwhPerKm: String
        val kwhPerMile: String

        val kwhPer100km: String

        init {
            whPerKm = "${formatFraction(value, 1)} Wh/km"
            whPerMile = "${formatFraction(value / 0.621371, 1)} Wh/mi"

            val valuePerKm = value / 1000
            kwhPerKm = "${formatFraction(valuePerKm, 1)} kWh/km"
            kwhPerMile = "${formatFraction(valuePerKm / 0.621371, 1)} kWh/mi"

            // value Wh/km × 100 km ÷ 1000 gives kWh per 100 km, which equals value / 10.
            kwhPer100km = "${formatFraction(value / 10, 1)} kWh/100km"
        }
    }

}
