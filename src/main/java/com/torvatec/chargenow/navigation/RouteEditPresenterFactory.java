/*
 * Builds RouteEditPresenter instances from three injected providers for the dependency-injection
 * graph. create wires the providers into a factory, and get() pulls one value from each provider
 * in constructor order and hands them to newInstance, which calls the constructor directly. The
 * factory keeps no instance, so each get() returns a new presenter with its own selection, stop
 * ids and cached route.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteEditPresenterFactory implements Factory<RouteEditPresenter> {
  private final Provider<SchedulerProvider> schedulerProviderSource;
  private final Provider<RoutingService> routingServiceSource;
  private final Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceSource;

  public RouteEditPresenterFactory(
      Provider<SchedulerProvider> schedulerProviderSource,
      Provider<RoutingService> routingServiceSource,
      Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceSource) {
    this.schedulerProviderSource = schedulerProviderSource;
    this.routingServiceSource = routingServiceSource;
    this.routeSearchItemsServiceSource = routeSearchItemsServiceSource;
  }

  public static RouteEditPresenterFactory create(
      Provider<SchedulerProvider> schedulerProviderSource,
      Provider<RoutingService> routingServiceSource,
      Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsServiceSource) {
    return new RouteEditPresenterFactory(
        schedulerProviderSource, routingServiceSource, routeSearchItemsServiceSource);
  }

  public static RouteEditPresenter newInstance(
      SchedulerProvider schedulerProvider,
      RoutingService routingService,
      SearchItemsPresenter<RouteSearchItem> routeSearchItemsService) {
    return new RouteEditPresenter(schedulerProvider, routingService, routeSearchItemsService);
  }

  /**
   * The presenter constructor's null checks run here, so a provider that yields null makes this
   * call throw.
   */
  @Override
  public RouteEditPresenter get() {
    return newInstance(
        schedulerProviderSource.get(),
        routingServiceSource.get(),
        routeSearchItemsServiceSource.get());
  }

}
