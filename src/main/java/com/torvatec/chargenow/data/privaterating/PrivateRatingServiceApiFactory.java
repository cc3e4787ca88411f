/*
 * Dagger factory that yields the private rating API by delegating to PrivateRatingModule. get
 * pulls the base URL, HTTP client, call adapter factory and converter factory from their
 * providers. It hands them, with the stored module, to the static providePrivateRatingServiceApi,
 * which calls the module and rejects a null result. Because the module method builds a new
 * Retrofit instance each time, every get returns a fresh service proxy.
 */
package com.torvatec.chargenow.data.privaterating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PrivateRatingServiceApiFactory implements Factory<IPrivateRatingServiceApi> {
  /**
   * Module whose method does the real construction; it has no fields of its own.
   */
  private final PrivateRatingModule module;

  /**
   * Which URL string arrives here is decided by the component wiring, not by this class.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public PrivateRatingServiceApiFactory(PrivateRatingModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public IPrivateRatingServiceApi get() {
    return providePrivateRatingServiceApi(module, baseUrlProvider.get(), httpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
  }

  public static PrivateRatingServiceApiFactory create(PrivateRatingModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new PrivateRatingServiceApiFactory(module, baseUrlProvider, httpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
  }

  /**
   * Static entry that needs no factory instance; Preconditions.checkNotNull throws a
   * NullPointerException with the given message if the module returns null.
   */
  public static IPrivateRatingServiceApi providePrivateRatingServiceApi(
      PrivateRatingModule instance, String baseUrl, OkHttpClient httpClient,
      RxJava3CallAdapterFactory callAdapter, GsonConverterFactory converterFactory) {
    return Preconditions
        .checkNotNull(instance.providePrivateRatingServiceApi(baseUrl, httpClient, callAdapter, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
