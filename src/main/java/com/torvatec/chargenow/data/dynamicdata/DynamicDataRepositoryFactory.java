/*
 * Dagger factory for DynamicDataRepository: get() resolves the credentials provider, service API
 * and scheduler provider from their Providers and passes them to newInstance, so each get()
 * constructs a new repository.
 */
package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicDataRepositoryFactory implements Factory<DynamicDataRepository> {
  private final Provider<CredentialsProvider> accessRepositoryProvider;

  private final Provider<IDynamicDataServiceApi> apiProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DynamicDataRepositoryFactory(Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IDynamicDataServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.apiProvider = apiProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DynamicDataRepository get() {
    // The three Providers are each queried once per get(), in constructor argument order.
    return newInstance(accessRepositoryProvider.get(), apiProvider.get(), schedulerProvider.get());
  }

  public static DynamicDataRepositoryFactory create(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IDynamicDataServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DynamicDataRepositoryFactory(accessRepositoryProvider, apiProvider, schedulerProvider);
  }

  /**
   * Static entry point that builds the repository straight from already resolved dependencies,
   * without going through any Provider.
   */
  public static DynamicDataRepository newInstance(CredentialsProvider accessRepository,
      IDynamicDataServiceApi dynamicDataServiceApi, SchedulerProvider schedulerProvider) {
    return new DynamicDataRepository(accessRepository, dynamicDataServiceApi, schedulerProvider);
  }
}
