/*
 * Declares the text formatting contract that DefaultFormattingUtils implements for numbers, units,
 * currency, clock times, dates and durations. Callers pick the unit system only indirectly,
 * through the default locale.
 */
package com.torvatec.chargenow.feedback.style

import com.ibm.icu.text.MeasureFormat
import com.ibm.icu.util.Calendar
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import java.util.Date

interface FormattingUtils {
  fun formatInteger (value: Int): String

  fun formatNumber (value: Double): String

  fun formatNumberWithDigits (value: Double, digits: Int): String

  fun formatFraction (value: Double, digits: Int): String

  fun formatSpeed (value: Double): String

  fun formatEfficiency (value: Double): String

  fun formatDistance (meters: Int): String

  fun formatCurrency (currencyCode: String, amount: Double): String

  fun formatTime (date: Date): String

  fun formatQuantity (value: Double): String

  fun formatCalendarDate (calendar: Calendar): String

  fun formatEpochDate (epochMillis: Long): String

  /**
   * multiline defaults to false, which puts a space between the count and the phase type.
   */
  fun formatPowerLevel(formattedPhaseType: String, integer: Int?, multiline: Boolean = false): String

  fun formatSeconds(seconds: Int, formatWidth: FormatWidth): String

  fun formatDuration (localTime: LocalTime): String

  fun formatLocalTime (localTime: LocalTime): String

  fun formatYearMonth (yearMonth: YearMonth): String

  val narrowMeasureFormatter: MeasureFormat 

  /**
   * The ICU width is only a constructor parameter, not a property; the implementation compares the
   * constants themselves.
   */
  enum class FormatWidth(measureFormatWidth: MeasureFormat.FormatWidth) {
    SHORT(MeasureFormat.FormatWidth.SHORT),
    NARROW(MeasureFormat.FormatWidth.NARROW)
  }
}
