/*
 * Dagger factory that builds an OpenInformerRepository from five providers: credentials, the
 * private and public OpenInformer APIs, the scheduler provider and the tariff converter. create
 * wraps the providers, get resolves them, and newInstance calls the repository constructor.
 * Nothing is cached here, so each get yields a fresh repository.
 */
package com.torvatec.chargenow.data.openinformer;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory depicting how the production dependency is created.
 */
public final class OpenInformerServiceFactory implements Factory<OpenInformerRepository> {
  private final Provider<CredentialsProvider> accessRepositoryProvider;
  private final Provider<IPrivateOpenInformerApi> privateApiProvider;
  private final Provider<IPublicOpenInformerApi> publicApiProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<TariffConverter> paymentTypeProvider;

  public OpenInformerServiceFactory(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPrivateOpenInformerApi> privateApiProvider,
      Provider<IPublicOpenInformerApi> publicApiProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TariffConverter> paymentTypeProvider) {
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.privateApiProvider = privateApiProvider;
    this.publicApiProvider = publicApiProvider;
    this.schedulerProvider = schedulerProvider;
    this.paymentTypeProvider = paymentTypeProvider;
  }

  /**
   * Calls each provider once per invocation, in the order the repository constructor takes its
   * arguments. A provider that throws stops construction before any repository exists.
   */
  @Override
  public OpenInformerRepository get() {
    return newInstance(
        accessRepositoryProvider.get(),
        privateApiProvider.get(),
        publicApiProvider.get(),
        schedulerProvider.get(),
        paymentTypeProvider.get());
  }

  public static OpenInformerServiceFactory create(
      Provider<CredentialsProvider> accessRepositoryProvider,
      Provider<IPrivateOpenInformerApi> privateApiProvider,
      Provider<IPublicOpenInformerApi> publicApiProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TariffConverter> paymentTypeProvider) {
    return new OpenInformerServiceFactory(
        accessRepositoryProvider,
        privateApiProvider,
        publicApiProvider,
        schedulerProvider,
        paymentTypeProvider);
  }

  /**
   * get uses this method, and it can also be called directly when the dependencies are already
   * built. Its tariffConverter parameter is filled from the field paymentTypeProvider.
   */
  public static OpenInformerRepository newInstance(
      CredentialsProvider accessRepository,
      IPrivateOpenInformerApi privateApi,
      IPublicOpenInformerApi publicApi,
      SchedulerProvider schedulerProvider,
      TariffConverter tariffConverter) {
    return new OpenInformerRepository(accessRepository, privateApi, publicApi, schedulerProvider, tariffConverter);
  }
}
