/*
 * Gives MapLegendActivity its feature flag service by writing the value straight into the
 * activity's field.
 */
package com.torvatec.chargenow.presentation.views.map;

import com.torvatec.chargenow.brand.features.FeatureFlagService;

public final class MapLegendActivityInjector {
    public static void injectFeatureFlagService(MapLegendActivity $this, FeatureFlagService featureFlagService) {
        $this.featureFlagService = featureFlagService;
    }
}
