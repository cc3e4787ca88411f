package com.torvatec.chargenow.extension;

import h.d.a.f.f_2;

import m.c.a.e_2;
import m.c.a.g_2;
import m.c.a.i_2;
import m.c.a.r;

import org.jetbrains.annotations.NotNull;

public final class TimeOfDayUtils {
  // Seconds of the given time of day on the calendar's date, or on the following day
  // when that time lies before the calendar's hour and minute.
  public static final long timeOfDayInSeconds(@NotNull f_2 $this$calculateTimeInSeconds,
      long time) {
    long result = 0L;
    int hours = $this$calculateTimeInSeconds.H(11);
    int minutes = $this$calculateTimeInSeconds.H(12);
    i_2 dateTime = i_2.x(time);
    e_2 atDuration = e_2.j( dateTime.o() ).s( dateTime.p() );
    e_2 referenceDuration = e_2.j(hours).s(minutes);
    // A target equal to the reference time counts as not earlier, so it stays on the same day.
    if (referenceDuration.compareTo( atDuration ) <= 0) {
      result += TimeExtensions.timeInSeconds(($this$calculateTimeInSeconds));
      e_2 finalAtDuration = atDuration.g(referenceDuration);
      result += TimeExtensions.toSeconds(finalAtDuration);
    } else {
      e_2 oneDay = e_2.i(1L);
      result += g_2.S($this$calculateTimeInSeconds.H(1), (
          $this$calculateTimeInSeconds.H(2) + 1), $this$calculateTimeInSeconds.H(5)).u(r.o()).n();
      result += TimeExtensions.toSeconds(atDuration);
      // This extra day moves the target past the reference, so the result never lands earlier that
      // day.
      result += TimeExtensions.toSeconds(oneDay);
    }
    return result;
  }
}
