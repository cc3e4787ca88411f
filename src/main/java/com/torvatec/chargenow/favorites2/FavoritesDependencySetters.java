package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.availability.StationsSource;

/**
 * Static setters that assign FavoritesAdapter fields directly, with no null check; each call replaces
 * the earlier value. Call them before those fields are read.
 */
public final class FavoritesDependencySetters {

    public static void setResourceProvider(FavoritesAdapter apiService, StationsSource value) {
        apiService.fillingStationService = value;
    }

    public static void setFilterService(FavoritesAdapter apiService, FilterStore value) {
        apiService.settingsStore = value;
    }

    public static void setMapService(FavoritesAdapter apiService, LocationProviderService value) {
        apiService.locationProviderService = value;
    }

    public static void setSchedulerProvider(FavoritesAdapter apiService, SchedulerProvider value) {
        apiService.schedulerProvider = value;
    }

}
