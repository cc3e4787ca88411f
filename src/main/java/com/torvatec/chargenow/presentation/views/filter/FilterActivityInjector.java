/*
 * Static setters that assign a FeatureFlagService and a FormattingUtils straight into a
 * FilterActivity's fields, one method per field, usable in either order.
 */
package com.torvatec.chargenow.presentation.views.filter;

import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class FilterActivityInjector {
    public static void setFeatureFlagService(FilterActivity instance, FeatureFlagService value) {
        instance.featureFlagService = value;
    }

    public static void setFormattingUtils(FilterActivity instance, FormattingUtils value) {
        instance.formattingUtils = value;
    }
}
