/*
 * Dagger factory for IDynamicDataServiceApi: on each get() it resolves the base URL, HTTP client,
 * RxJava 3 call adapter factory and Gson converter factory from their Providers, then has
 * DynamicDataModule.createServiceApi assemble the Retrofit proxy. provideServiceApi is the static
 * path shared by get() and by any caller that already holds resolved values.
 */
package com.torvatec.chargenow.data.dynamicdata;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceApiFactory implements Factory<IDynamicDataServiceApi> {
  private final DynamicDataModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public ServiceApiFactory(DynamicDataModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public IDynamicDataServiceApi get() {
    // Each get() queries every Provider again and builds a new Retrofit instance, so repeated
    // calls yield distinct API objects.
    return provideServiceApi(module, baseUrlProvider.get(), httpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
  }

  public static ServiceApiFactory create(DynamicDataModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new ServiceApiFactory(module, baseUrlProvider, httpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
  }

  public static IDynamicDataServiceApi provideServiceApi(DynamicDataModule instance,
      String baseUrl, OkHttpClient httpClient, RxJava3CallAdapterFactory callAdapterFactory,
      GsonConverterFactory converterFactory) {
    // createServiceApi is declared @NotNull, so this check only fires on a null result, throwing
    // NullPointerException with this message instead of returning null to the caller.
    return Preconditions.checkNotNull(instance.createServiceApi(baseUrl, httpClient, callAdapterFactory, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
