package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.data.abrp.PlanResponse.Route;

import org.jetbrains.annotations.NotNull;

public final class RouteDurationExtensions {
  public static final int totalDuration(@NotNull Route $this$totalDuration) {
    // Uses the departure duration of the first step, which spans the route, with no sum over steps.
    return kotlin.collections.CollectionsKt.first( $this$totalDuration.getSteps() ).getDepartureDuration();
  }
}
