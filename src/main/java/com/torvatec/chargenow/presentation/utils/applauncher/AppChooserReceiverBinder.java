/*
 * Sets the analytics service on an AppChooserReceiver by writing its field directly.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import com.torvatec.chargenow.analytics.AnalyticsService;

public final class AppChooserReceiverBinder {
    public static void bindLauncher(AppChooserReceiver launcher, AnalyticsService analyticsService) {
        launcher.analyticsService = analyticsService;
    }
}
