/*
 * Dagger factory for Retrofit's RxJava3CallAdapterFactory, delegating to
 * AppModule.createRxCallAdapterFactory on each get() and rejecting null.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class RxCallAdapterFactoryProvider implements Factory<RxJava3CallAdapterFactory> {
  private final AppModule module;

  public RxCallAdapterFactoryProvider(AppModule module) {
    this.module = module;
  }

  public static RxCallAdapterFactoryProvider create(AppModule module) {
    return new RxCallAdapterFactoryProvider(module);
  }

  /**
   * Static form for callers that have no factory instance; a null result throws
   * NullPointerException instead of propagating.
   */
  public static RxJava3CallAdapterFactory provideCallAdapterFactory(AppModule instance) {
    RxJava3CallAdapterFactory t = instance.createRxCallAdapterFactory();
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * No instance is cached, so repeated get() calls invoke the module method again.
   */
  @Override
  public RxJava3CallAdapterFactory get() {
    return provideCallAdapterFactory(module);
  }
}
