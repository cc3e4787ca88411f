/*
 * Supplies the IAuthorizationApi to Dagger. get() resolves the base URL, OkHttpClient, RxJava 3
 * call adapter factory and Gson converter factory from their Providers and hands them to
 * AuthModule.buildAuthorizationApi, which assembles a Retrofit instance and creates the interface
 * proxy from it.
 */
package com.torvatec.chargenow.data.auth;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthorizationApiFactory implements Factory<IAuthorizationApi> {
  private final AuthModule authModule;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public AuthorizationApiFactory(AuthModule authModule, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.authModule = authModule;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public IAuthorizationApi get() {
    // All four Providers are resolved on each call, so every get() builds a fresh Retrofit and
    // proxy; a malformed base URL, or one not ending in '/', fails here with Retrofit's
    // IllegalArgumentException.
    return provideAuthorizationApi(authModule, baseUrlProvider.get(), httpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
  }

  public static AuthorizationApiFactory create(AuthModule authModule,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new AuthorizationApiFactory(authModule, baseUrlProvider, httpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
  }

  public static IAuthorizationApi provideAuthorizationApi(AuthModule instance, String baseUrl,
      OkHttpClient httpClient, RxJava3CallAdapterFactory callAdapterFactory,
      GsonConverterFactory converterFactory) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message,
    // so consumers never receive a null API.
    return Preconditions.checkNotNull(instance.buildAuthorizationApi(baseUrl, httpClient, callAdapterFactory, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
