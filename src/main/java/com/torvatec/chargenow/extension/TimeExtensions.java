/*
 * Converts ICU Calendar and threeten Duration values to and from whole seconds, and compares
 * calendar dates.
 */
package com.torvatec.chargenow.extension;

import com.ibm.icu.util.Calendar;

import org.threeten.bp.Duration;

import org.jetbrains.annotations.NotNull;

public final class TimeExtensions {
  public static final long timeInSeconds(@NotNull Calendar $this$timeInSeconds) {
    // Integer division truncates toward zero: 1999 ms gives 1 second, -1500 ms gives -1.
    return $this$timeInSeconds.getTimeInMillis() / 1000;
  }

  public static final long toSeconds(@NotNull Duration $this$toSeconds) {
    return $this$toSeconds.toMillis() / 1000;
  }

  public static final boolean isSameDate(@NotNull Calendar $this$isSameDate,
      @NotNull Calendar other) {
    // Fields 5, 2 and 1 are ICU Calendar DAY_OF_MONTH, MONTH and YEAR, each read in its own
    // calendar's zone; time of day is ignored.
    return $this$isSameDate.get(5) == other.get(5) && $this$isSameDate.get(2) == other.get(2)
        && $this$isSameDate.get(1) == other.get(1);
  }

  public static final void setTimeInSeconds(@NotNull Calendar $this$timeInSeconds, long value) {
    // Seconds beyond roughly 9.2e15 overflow the long product silently.
    $this$timeInSeconds.setTimeInMillis(value * 1000);
  }
}
