/*
 * Dagger factory that assembles a MapServiceImpl from six providers. Each get call takes one
 * instance from every provider in constructor order and hands them to newInstance, so a fresh
 * MapServiceImpl is built each time. Whether the dependencies themselves are shared is decided by
 * the providers, not here. create is a static wrapper around the constructor.
 */
package com.torvatec.chargenow.selection;

import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.navigation.RoutingService;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.data.searchitems.POISearchItem;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates instances of {@link MapServiceImpl}.
 */

public final class SelectionPresenterFactory implements Factory<MapServiceImpl> {
    /**
     * Each provider feeds one MapServiceImpl argument: repositoryProvider gives the
     * SchedulerProvider, dataSourceProvider the LocationProviderService, mapperProvider the
     * RoutingService, preferencesProvider the StationsSource, eventBusProvider the search items
     * presenter, and storeProvider the TripPlannerMapService.
     */
    private final Provider<SchedulerProvider> repositoryProvider;
    private final Provider<LocationProviderService> dataSourceProvider;
    private final Provider<RoutingService> mapperProvider;
    private final Provider<StationsSource> preferencesProvider;
    private final Provider<SearchItemsPresenter<POISearchItem>> eventBusProvider;
    /**
     * The TripPlannerMapService reaches MapServiceImpl as the last argument, named selectionStore
     * in newInstance.
     */
    private final Provider<TripPlannerMapService> storeProvider;

    // CHECKSTYLE IGNORE ParameterNumberCheck FOR NEXT 2 LINES
    public SelectionPresenterFactory(Provider<SchedulerProvider> repositoryProvider,
                                     Provider<LocationProviderService> dataSourceProvider,
                                     Provider<RoutingService> mapperProvider,
                                     Provider<StationsSource> preferencesProvider,
                                     Provider<SearchItemsPresenter<POISearchItem>> eventBusProvider,
                                     Provider<TripPlannerMapService> storeProvider) {
        // The providers are stored unresolved, and nothing is requested from them until get.
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.mapperProvider = mapperProvider;
        this.preferencesProvider = preferencesProvider;
        this.eventBusProvider = eventBusProvider;
        this.storeProvider = storeProvider;
    }

    // CHECKSTYLE IGNORE ParameterNumberCheck FOR NEXT 2 LINES
    public static SelectionPresenterFactory create(Provider<SchedulerProvider> repositoryProvider,
                                                   Provider<LocationProviderService> dataSourceProvider,
                                                   Provider<RoutingService> mapperProvider,
                                                   Provider<StationsSource> preferencesProvider,
                                                   Provider<SearchItemsPresenter<POISearchItem>> eventBusProvider,
                                                   Provider<TripPlannerMapService> storeProvider) {
        // The arguments pass straight to the constructor in the same order.
        return new SelectionPresenterFactory(repositoryProvider, dataSourceProvider, mapperProvider, preferencesProvider, eventBusProvider, storeProvider);
    }

    // CHECKSTYLE IGNORE ParameterNumberCheck FOR NEXT 2 LINES
    public static MapServiceImpl newInstance(SchedulerProvider schedulerProvider,
                                                   LocationProviderService locationProviderService,
                                                   RoutingService routingService,
                                                   StationsSource stationsSource,
                                                   SearchItemsPresenter<POISearchItem> searchItemsPresenter,
                                                   TripPlannerMapService selectionStore) {
        // Builds the presenter from already resolved dependencies, in the same order as the
        // MapServiceImpl constructor.
        return new MapServiceImpl(schedulerProvider,
                locationProviderService,
                routingService,
                stationsSource,
                searchItemsPresenter,
                selectionStore);
    }

    /**
     * Dagger calls this whenever a MapServiceImpl is needed from this binding.
     */
    @Override
    public MapServiceImpl get() {
        // The provider calls run left to right, as Java evaluates arguments, so if an earlier
        // provider throws, the later ones are never asked and no MapServiceImpl is built.
        return newInstance(repositoryProvider.get(),
                dataSourceProvider.get(),
                mapperProvider.get(),
                preferencesProvider.get(),
                eventBusProvider.get(),
                storeProvider.get());
    }
}
