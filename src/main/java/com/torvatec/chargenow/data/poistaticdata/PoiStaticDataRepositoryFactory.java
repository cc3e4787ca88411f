/*
 * Dagger factory for PoiStaticDataRepository. create stores providers for credentials, the POI API
 * and the scheduler provider; get resolves all three; newInstance passes them to the repository
 * constructor. No instance is cached here, so each get builds a new repository from whatever its
 * providers return at that moment.
 */
package com.torvatec.chargenow.data.poistaticdata;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoiStaticDataRepositoryFactory implements Factory<PoiStaticDataRepository> {
  private final Provider<CredentialsProvider> accessRepositoryProvider;

  private final Provider<IPoiStaticDataApi> poiApiProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public PoiStaticDataRepositoryFactory(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPoiStaticDataApi> poiApiProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.poiApiProvider = poiApiProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The three providers are resolved on every call, in constructor order.
   */
  @Override
  public PoiStaticDataRepository get() {
    return newInstance(accessRepositoryProvider.get(), poiApiProvider.get(), schedulerProvider.get());
  }

  public static PoiStaticDataRepositoryFactory create(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPoiStaticDataApi> poiApiProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new PoiStaticDataRepositoryFactory(accessRepositoryProvider, poiApiProvider, schedulerProvider);
  }

  /**
   * Also serves callers that already hold the dependencies. The argument order must match the
   * repository constructor: credentials, then API, then scheduler provider.
   */
  public static PoiStaticDataRepository newInstance(CredentialsProvider accessRepository,
      IPoiStaticDataApi poiStaticDataApi, SchedulerProvider schedulerProvider) {
    return new PoiStaticDataRepository(accessRepository, poiStaticDataApi, schedulerProvider);
  }
}
