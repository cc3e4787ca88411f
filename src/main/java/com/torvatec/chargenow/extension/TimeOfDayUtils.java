/*
 * Turns a second-of-day value into an absolute epoch second at or after the calendar's current
 * hour and minute, comparing at minute resolution.
 */
package com.torvatec.chargenow.extension;

import com.ibm.icu.util.Calendar;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

import org.jetbrains.annotations.NotNull;

public final class TimeOfDayUtils {
  // Seconds of the given time of day on the calendar's date, or on the following day
  // when that time lies before the calendar's hour and minute.
  public static final long timeOfDayInSeconds(@NotNull Calendar $this$calculateTimeInSeconds,
      long time) {
    long result = 0L;
    // Fields 11 and 12 are ICU Calendar HOUR_OF_DAY and MINUTE.
    int hours = $this$calculateTimeInSeconds.get(11);
    int minutes = $this$calculateTimeInSeconds.get(12);
    // LocalTime.ofSecondOfDay throws DateTimeException outside 0 to 86399; the seconds part of
    // time is dropped below.
    LocalTime dateTime = LocalTime.ofSecondOfDay(time);
    Duration atDuration = Duration.ofHours( dateTime.getHour() ).plusMinutes( dateTime.getMinute() );
    Duration referenceDuration = Duration.ofHours(hours).plusMinutes(minutes);
    // Equal times take this branch with a zero offset; calendar 10:15:30 with time 11:00 adds 2700
    // seconds, keeping the calendar's own seconds.
    if (referenceDuration.compareTo( atDuration ) <= 0) {
      result += TimeExtensions.timeInSeconds(($this$calculateTimeInSeconds));
      Duration finalAtDuration = atDuration.minus(referenceDuration);
      result += TimeExtensions.toSeconds(finalAtDuration);
    } else {
      Duration oneDay = Duration.ofDays(1L);
      // Start of the calendar's date in the system default zone, not the calendar's own zone;
      // MONTH is zero-based, hence the +1.
      result += LocalDate.of($this$calculateTimeInSeconds.get(1), (
          $this$calculateTimeInSeconds.get(2) + 1), $this$calculateTimeInSeconds.get(5)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
      result += TimeExtensions.toSeconds(atDuration);
      // Example: calendar at 22:00 with time 23400 gives midnight plus 6.5 h plus 24 h, so 06:30
      // the next day.
      result += TimeExtensions.toSeconds(oneDay);
    }
    return result;
  }
}
