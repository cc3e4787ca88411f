/*
 * Dagger factory that builds a PublicRatingRepositoryImpl from three providers. create merely
 * stores the providers. Each get resolves all three and passes them to newInstance, so every call
 * yields a new repository.
 */
package com.torvatec.chargenow.data.publicrating;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicRatingRepositoryImpl_Factory implements Factory<PublicRatingRepositoryImpl> {
  /**
   * Providers are held instead of instances, which defers resolving the dependencies until get
   * runs.
   */
  private final Provider<CredentialsProvider> accessRepositoryProvider;

  private final Provider<IPublicRatingServiceApi> apiProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public PublicRatingRepositoryImpl_Factory(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPublicRatingServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.apiProvider = apiProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public PublicRatingRepositoryImpl get() {
    return newInstance(accessRepositoryProvider.get(), apiProvider.get(), schedulerProviderProvider.get());
  }

  public static PublicRatingRepositoryImpl_Factory create(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPublicRatingServiceApi> apiProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new PublicRatingRepositoryImpl_Factory(accessRepositoryProvider, apiProvider, schedulerProviderProvider);
  }

  /**
   * Constructs the repository from ready instances without going through providers; get delegates
   * here.
   */
  public static PublicRatingRepositoryImpl newInstance(CredentialsProvider accessRepository,
      IPublicRatingServiceApi publicRatingServiceApi, SchedulerProvider schedulerProvider) {
    return new PublicRatingRepositoryImpl(accessRepository, publicRatingServiceApi, schedulerProvider);
  }
}
