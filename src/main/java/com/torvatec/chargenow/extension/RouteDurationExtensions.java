package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.data.abrp.PlanResponse.Route;

import org.jetbrains.annotations.NotNull;

public final class RouteDurationExtensions {
  public static final int totalDuration(@NotNull Route $this$totalDuration) {
    // Uses the duration of one step picked by kotlin.collections.m_2.P, with no sum over steps.
    return kotlin.collections.m_2.P( $this$totalDuration.getSteps() ).getDuration();
  }
}
