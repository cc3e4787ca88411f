/*
 * Static setters that write the analytics service, places service and scheduler provider into the
 * adapter's public fields, so an injector can fill them from outside; until each setter runs, the
 * matching adapter getter throws.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.selection.PlacesService;

public final class PoiSearchAdapterInjector {
    public static void setAnalyticsService(PoiSearchAdapter target, AnalyticsService analyticsService) {
        target.analyticsService = analyticsService;
    }

    public static void setPlacesService(PoiSearchAdapter target, PlacesService placesService) {
        target.placesService = placesService;
    }

    public static void setSchedulerProvider(PoiSearchAdapter target, SchedulerProvider schedulerProvider) {
        target.schedulerProvider = schedulerProvider;
    }
}
