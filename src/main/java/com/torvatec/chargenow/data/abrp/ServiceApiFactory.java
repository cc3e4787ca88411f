/*
 * Dagger factory that creates the Retrofit service interface through AbrpModule.provideServiceApi,
 * feeding it a base URL, an OkHttp client and an RxJava 3 call adapter factory taken from its
 * providers. Each get() reads all three providers and builds a new Retrofit instance, and nothing
 * in this class caches the result. The static helper throws a NullPointerException if the module
 * returns null.
 */
package com.torvatec.chargenow.data.abrp;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceApiFactory implements Factory<IABRPServiceApi> {
  private final AbrpModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider;

  public ServiceApiFactory(AbrpModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
    this.rxJava3CallAdapterFactoryProvider = rxJava3CallAdapterFactoryProvider;
  }

  @Override
  public IABRPServiceApi get() {
    // Providers are read in the order base URL, client, adapter, matching the parameters of the
    // module method.
    return provideServiceApi(module, baseUrlProvider.get(), httpClientProvider.get(), rxJava3CallAdapterFactoryProvider.get());
  }

  public static ServiceApiFactory create(AbrpModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> rxJava3CallAdapterFactoryProvider) {
    return new ServiceApiFactory(module, baseUrlProvider, httpClientProvider, rxJava3CallAdapterFactoryProvider);
  }

  public static IABRPServiceApi provideServiceApi(AbrpModule instance, String baseUrl,
      OkHttpClient httpClient, RxJava3CallAdapterFactory rxJava3CallAdapterFactory) {
    return Preconditions.checkNotNull(instance.provideServiceApi(baseUrl, httpClient, rxJava3CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
