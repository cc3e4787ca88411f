/*
 * Static setters assign the station source, the filter store and the scheduler provider into the
 * adapter's public fields. The adapter's getters return these fields unchecked. Binding reads the
 * filter store and pool loading reads the other two, so all three must be set before rows are
 * bound.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.filter.state.FilterStore;

public final class ERouteAdapterInjector {

    public static void setFillingStationService(ERouteStopListAdapter target,
                                                StationsSource fillingStationService) {
        target.fillingStationService = fillingStationService;
    }

    public static void setFilterService(ERouteStopListAdapter target, FilterStore filterService) {
        target.filterService = filterService;
    }

    public static void setSchedulerProvider(ERouteStopListAdapter target, SchedulerProvider schedulerProvider) {
        target.schedulerProvider = schedulerProvider;
    }
}
