/*
 * Static setter that assigns a FormattingUtils straight into a FilterChargingSpeedActivity's
 * formattingUtils field.
 */
package com.torvatec.chargenow.presentation.views.filter;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class ChargingSpeedActivityInjector {
    public static void setFormattingUtils(FilterChargingSpeedActivity instance, FormattingUtils value) {
        instance.formattingUtils = value;
    }
}
