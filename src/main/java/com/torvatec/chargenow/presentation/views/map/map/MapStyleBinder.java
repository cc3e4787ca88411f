/*
 * Injects the analytics service into a MapStyleControls view by assigning its field directly.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import com.torvatec.chargenow.analytics.AnalyticsService;

public final class MapStyleBinder {

	public static void bindStyle(MapStyleControls view, AnalyticsService analyticsService) {
		view.analyticsService = analyticsService;
	}
}
