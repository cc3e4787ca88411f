/*
 * Dagger factory for StationsInteractor. get builds a new instance on every call from values read
 * fresh from the three providers, create wraps the providers, and newInstance builds from
 * dependencies already at hand.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.data.dynamicdata.DynamicDataSource;
import com.torvatec.chargenow.data.poistaticdata.PoiDataSource;
import com.torvatec.chargenow.filter.state.FilterStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StationsInteractorFactory implements Factory<StationsInteractor> {
  /**
   * The providers are held unread so that each get call can ask them again.
   */
  private final Provider<PoiDataSource> poiStaticDataRepositoryProvider;

  private final Provider<DynamicDataSource> dynamicDataRepositoryProvider;

  private final Provider<FilterStore> filterServiceProvider;

  public StationsInteractorFactory(Provider<PoiDataSource> poiStaticDataRepositoryProvider,
      Provider<DynamicDataSource> dynamicDataRepositoryProvider,
      Provider<FilterStore> filterServiceProvider) {
    this.poiStaticDataRepositoryProvider = poiStaticDataRepositoryProvider;
    this.dynamicDataRepositoryProvider = dynamicDataRepositoryProvider;
    this.filterServiceProvider = filterServiceProvider;
  }

  @Override
  public StationsInteractor get() {
    // No instance is cached here; whether the dependencies are shared between calls depends on the
    // providers.
    return newInstance(poiStaticDataRepositoryProvider.get(), dynamicDataRepositoryProvider.get(), filterServiceProvider.get());
  }

  public static StationsInteractorFactory create(
      Provider<PoiDataSource> poiStaticDataRepositoryProvider,
      Provider<DynamicDataSource> dynamicDataRepositoryProvider,
      Provider<FilterStore> filterServiceProvider) {
    return new StationsInteractorFactory(poiStaticDataRepositoryProvider, dynamicDataRepositoryProvider, filterServiceProvider);
  }

  /**
   * Static, so code that holds the dependencies directly can build the interactor without
   * providers.
   */
  public static StationsInteractor newInstance(PoiDataSource poiStaticDataRepository,
      DynamicDataSource dynamicDataRepository, FilterStore filterService) {
    return new StationsInteractor(poiStaticDataRepository, dynamicDataRepository, filterService);
  }
}
