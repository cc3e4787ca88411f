/*
 * Dagger factory that builds an OkHttpClient by passing an HttpLoggingInterceptor from its
 * provider into AppModule.createOkHttpClient. Nothing is cached here, so each get() repeats both
 * steps.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  public OkHttpClientFactory(AppModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  public static OkHttpClientFactory create(AppModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, interceptorProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if createOkHttpClient returns null.
   */
  public static OkHttpClient provideHttpClient(AppModule instance,
      HttpLoggingInterceptor interceptor) {
    OkHttpClient t = instance.createOkHttpClient(interceptor);
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is resolved before the module call, on every invocation.
    return provideHttpClient(module, interceptorProvider.get());
  }
}
