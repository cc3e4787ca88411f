package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds h.f.e.b.o.b from AppModule.createReplayController using a provided
 * h.f.e.b.o.a.
 */
public final class CoreServiceFactory implements Factory<h.f.e.b.o.b> {
  private final AppModule module;

  private final Provider<h.f.e.b.o.a> provider;

  public CoreServiceFactory(AppModule module, Provider<h.f.e.b.o.a> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CoreServiceFactory create(AppModule module, Provider<h.f.e.b.o.a> provider) {
    return new CoreServiceFactory(module, provider);
  }

  public static h.f.e.b.o.b provideService(AppModule instance,
      h.f.e.b.o.a mapboxReplayer) {
    h.f.e.b.o.b t = instance.createReplayController(mapboxReplayer);
    // A null from the module method throws NullPointerException here, so callers never receive
    // null.
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public h.f.e.b.o.b get() {
    // The provider is queried on every get(), so each call may build a fresh instance.
    return provideService(module, provider.get());
  }
}
