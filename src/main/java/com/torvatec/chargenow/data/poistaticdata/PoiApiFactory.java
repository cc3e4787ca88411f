/*
 * Dagger factory that supplies the Retrofit-backed IPoiStaticDataApi. get pulls the base URL,
 * OkHttp client, RxJava 3 call adapter factory and Gson converter factory from their providers and
 * hands them, with the module, to provideApi. provideApi delegates to
 * PoiStaticDataModule.providePoiStaticDataApi and rejects a null result. The module is held
 * directly rather than behind a provider, so one module instance serves every call.
 */
package com.torvatec.chargenow.data.poistaticdata;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PoiApiFactory implements Factory<IPoiStaticDataApi> {
  private final PoiStaticDataModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public PoiApiFactory(
      PoiStaticDataModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  /**
   * Each call resolves all four providers and builds a new API instance through the module.
   */
  @Override
  public IPoiStaticDataApi get() {
    return provideApi(
        module,
        baseUrlProvider.get(),
        clientProvider.get(),
        callAdapterFactoryProvider.get(),
        converterFactoryProvider.get());
  }

  public static PoiApiFactory create(
      PoiStaticDataModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new PoiApiFactory(
        module,
        baseUrlProvider,
        clientProvider,
        callAdapterFactoryProvider,
        converterFactoryProvider);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with the given message if the module
   * method returns null; otherwise the value passes through unchanged.
   */
  public static IPoiStaticDataApi provideApi(
      PoiStaticDataModule instance,
      String baseUrl,
      OkHttpClient httpClient,
      RxJava3CallAdapterFactory callAdapterFactory,
      GsonConverterFactory converterFactory) {
    return Preconditions.checkNotNull(
        instance.providePoiStaticDataApi(baseUrl, httpClient, callAdapterFactory, converterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
