/*
 * Exposes usage-data consent through an analytics service: setting consent switches the service's
 * tracking on or off, and asking for consent returns whether the service reports itself enabled.
 * No consent state is kept in this class; both calls go straight to the service.
 */
package com.torvatec.chargenow.presentation.views.settings.usagedata;

import com.torvatec.chargenow.analytics.AnalyticsService;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsUsageDataConsent implements UsageDataConsent {

    private final AnalyticsService analyticsService;

    public AnalyticsUsageDataConsent(@NotNull AnalyticsService analyticsService) {
        super();
        // A null service fails here with an exception instead of later, on the first consent call.
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        this.analyticsService = analyticsService;
    }

    @Override
    public void setConsent(boolean consent) {
        analyticsService.setTrackingEnabled(consent);
    }

    @Override
    public boolean hasConsent() {
        return analyticsService.isEnabled();
    }
}
