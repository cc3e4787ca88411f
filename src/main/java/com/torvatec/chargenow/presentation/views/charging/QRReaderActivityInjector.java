/*
 * Static setters that write two dependencies into a QRReaderActivity: an AnalyticsService goes
 * into analyticsService, and a Callback goes into the hapticFeedbackGenerator field.
 */
package com.torvatec.chargenow.presentation.views.charging;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.feedback.Callback;

public final class QRReaderActivityInjector {
    public static void setSessionInfo(QRReaderActivity receiver, AnalyticsService analyticsService) {
        receiver.analyticsService = analyticsService;
    }

    public static void setChargeSessionConfig(QRReaderActivity receiver, Callback callback) {
        receiver.hapticFeedbackGenerator = callback;
    }
}
