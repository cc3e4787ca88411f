package com.torvatec.chargenow.extension;

import h.d.a.f.f_2;

import m.c.a.e_2;

import org.jetbrains.annotations.NotNull;

public final class TimeExtensions {
  public static final long timeInSeconds(@NotNull f_2 $this$timeInSeconds) {
    // Integer division truncates toward zero, so 1999 gives 1 and -1999 gives -1.
    return $this$timeInSeconds.s0() / 1000;
  }

  public static final long toSeconds(@NotNull e_2 $this$toSeconds) {
    return $this$toSeconds.v() / 1000;
  }

  public static final boolean isSameDate(@NotNull f_2 $this$isSameDate,
      @NotNull f_2 other) {
    // Returns true only when all three fields match.
    return $this$isSameDate.H(5) == other.H(5) && $this$isSameDate.H(2) == other.H(2)
        && $this$isSameDate.H(1) == other.H(1);
  }

  public static final void setTimeInSeconds(@NotNull f_2 $this$timeInSeconds, long value) {
    // Overflows silently for values above Long.MAX_VALUE / 1000.
    $this$timeInSeconds.h1(value * 1000);
  }
}
