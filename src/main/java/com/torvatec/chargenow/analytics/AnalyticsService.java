/*
 * Declares the analytics contract: time and track named events, set per-user properties from a
 * key-to-string map, and switch tracking on or off.
 */
package com.torvatec.chargenow.analytics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnalyticsService {
    void timeEvent(@NotNull AnalyticsEvent event);

    void trackEvent(@NotNull AnalyticsEvent event);

    void updatePeopleProperties(@Nullable Map<AnalyticsEvent.AnalyticsKey, String> params);

    void setTrackingEnabled(boolean enabled);

    boolean isEnabled();
}
