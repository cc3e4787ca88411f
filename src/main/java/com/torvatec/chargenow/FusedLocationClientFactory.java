/*
 * Produces a Google Play services location client. On each get() it pulls a Context from its
 * provider and passes it to AppModule.getFusedLocationClient.
 */
package com.torvatec.chargenow;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FusedLocationClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // The Context provider is asked at call time, not at construction, so the factory can be built
    // before any Context is available.
    return provideFusedLocationClient(module, contextProvider.get());
  }

  public static FusedLocationClientFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new FusedLocationClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationClient(AppModule instance,
      Context context) {
    // A null client from the module becomes a NullPointerException here instead of reaching its
    // users.
    return Preconditions.checkNotNull(instance.getFusedLocationClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
