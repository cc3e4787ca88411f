/*
 * Dagger factory that builds an AbrpRepositoryImpl from four injected providers: the service API,
 * the scheduler provider, Gson and the API token string. Each get() call pulls a fresh value from
 * every provider and constructs a new repository, and nothing in this class caches the result. The
 * static provideRepository helper does the construction, so it can also be called without a
 * factory instance.
 */
package com.torvatec.chargenow.data.abrp;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.torvatec.chargenow.config.SchedulerProvider;

public final class AbrpRepositoryFactory implements Factory<AbrpRepositoryImpl> {
  private final Provider<IABRPServiceApi> serviceApiProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<String> tokenProvider;

  public AbrpRepositoryFactory(Provider<IABRPServiceApi> serviceApiProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider,
      Provider<String> tokenProvider) {
    this.serviceApiProvider = serviceApiProvider;
    this.schedulerProvider = schedulerProvider;
    this.gsonProvider = gsonProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public AbrpRepositoryImpl get() {
    // Providers are read in constructor-argument order; the token string becomes the value
    // AbrpRepositoryImpl sends with each API call.
    return provideRepository(serviceApiProvider.get(), schedulerProvider.get(), gsonProvider.get(), tokenProvider.get());
  }

  public static AbrpRepositoryFactory create(Provider<IABRPServiceApi> serviceApiProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Gson> gsonProvider,
      Provider<String> tokenProvider) {
    return new AbrpRepositoryFactory(serviceApiProvider, schedulerProvider, gsonProvider, tokenProvider);
  }

  public static AbrpRepositoryImpl provideRepository(IABRPServiceApi abrpServiceApi,
      SchedulerProvider schedulerProvider, Gson gson, String abrpApiToken) {
    return new AbrpRepositoryImpl(abrpServiceApi, schedulerProvider, gson, abrpApiToken);
  }
}
