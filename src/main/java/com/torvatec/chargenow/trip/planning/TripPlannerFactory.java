/*
 * Supplies TripPlanner instances for Dagger injection, resolving the planner's five dependencies
 * from providers when asked.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.trip.TripPlanningOptionsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TripPlannerFactory implements Factory<TripPlanner> {
    private final Provider<AbrpRepository> abrpRepositoryProvider;
    private final Provider<TripPlanningOptionsStore> tripOptionsRepositoryProvider;
    private final Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceProvider;
    private final Provider<FilterStore> filterServiceProvider;
    private final Provider<AnalyticsService> analyticsServiceProvider;

    /**
     * Only stores the providers; no dependency is fetched until get() is called.
     */
    public TripPlannerFactory(Provider<AbrpRepository> abrpRepositoryProvider, Provider<TripPlanningOptionsStore> tripOptionsRepositoryProvider, Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceProvider, Provider<FilterStore> filterServiceProvider, Provider<AnalyticsService> analyticsServiceProvider) {
        this.abrpRepositoryProvider = abrpRepositoryProvider;
        this.tripOptionsRepositoryProvider = tripOptionsRepositoryProvider;
        this.routeSearchItemsServiceProvider = routeSearchItemsServiceProvider;
        this.filterServiceProvider = filterServiceProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
    }

    @Override
    public TripPlanner get() {
        // Asks every provider again on each call and builds a new TripPlanner each time; this
        // factory itself caches nothing.
        return newInstance(abrpRepositoryProvider.get(), tripOptionsRepositoryProvider.get(), routeSearchItemsServiceProvider.get(), filterServiceProvider.get(), analyticsServiceProvider.get());
    }

    /**
     * Static entry point equivalent to calling the constructor with the same five providers.
     */
    public static TripPlannerFactory create(Provider<AbrpRepository> abrpRepositoryProvider, Provider<TripPlanningOptionsStore> tripOptionsRepositoryProvider, Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceProvider, Provider<FilterStore> filterServiceProvider, Provider<AnalyticsService> analyticsServiceProvider) {
        return new TripPlannerFactory(abrpRepositoryProvider, tripOptionsRepositoryProvider, routeSearchItemsServiceProvider, filterServiceProvider, analyticsServiceProvider);
    }

    /**
     * Builds a planner directly from ready dependencies without any provider; get() calls it after
     * resolving each provider.
     */
    public static TripPlanner newInstance(AbrpRepository abrpRepository, TripPlanningOptionsStore tripOptionsRepository, SearchItemsPresenter<RouteSearchItem> routeSearchItemsService, FilterStore filterService, AnalyticsService analyticsService) {
        return new TripPlanner(abrpRepository, tripOptionsRepository, routeSearchItemsService, filterService, analyticsService);
    }
}
