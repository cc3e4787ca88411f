/*
 * Dagger factory that builds a PrivateRatingRepositoryImpl from three providers. create only wraps
 * the providers, and nothing is resolved until get is called. Each get resolves every provider and
 * passes the results to newInstance, so each call constructs a new repository.
 */
package com.torvatec.chargenow.data.privaterating;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateRatingRepositoryImpl_Factory implements Factory<PrivateRatingRepositoryImpl> {
  /**
   * Providers are held instead of instances, so the dependencies are resolved at get time rather
   * than at construction.
   */
  private final Provider<CredentialsProvider> accessRepositoryProvider;

  private final Provider<IPrivateRatingServiceApi> apiProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PrivateRatingRepositoryImpl_Factory(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPrivateRatingServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.apiProvider = apiProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PrivateRatingRepositoryImpl get() {
    return newInstance(accessRepositoryProvider.get(), apiProvider.get(), schedulerProviderProvider.get());
  }

  public static PrivateRatingRepositoryImpl_Factory create(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPrivateRatingServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PrivateRatingRepositoryImpl_Factory(accessRepositoryProvider, apiProvider, schedulerProviderProvider);
  }

  /**
   * Builds the repository straight from ready instances without providers; get routes through this
   * method.
   */
  public static PrivateRatingRepositoryImpl newInstance(CredentialsProvider accessRepository,
      IPrivateRatingServiceApi privateRatingServiceApi, SchedulerProvider schedulerProvider) {
    return new PrivateRatingRepositoryImpl(accessRepository, privateRatingServiceApi, schedulerProvider);
  }
}
