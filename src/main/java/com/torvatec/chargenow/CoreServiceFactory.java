/*
 * Pairs an AppModule with a Provider of MapboxReplayer; every get() pulls a replayer from the
 * provider, hands it to the module and null-checks the result.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds com.mapbox.navigation.core.replay.ReplayLocationEngine from AppModule.createReplayController using a provided
 * com.mapbox.navigation.core.replay.MapboxReplayer.
 */
public final class CoreServiceFactory implements Factory<com.mapbox.navigation.core.replay.ReplayLocationEngine> {
  private final AppModule module;

  /**
   * Queried once per get() call, so whether the replayer is shared depends on how this Provider is
   * bound.
   */
  private final Provider<com.mapbox.navigation.core.replay.MapboxReplayer> provider;

  public CoreServiceFactory(AppModule module, Provider<com.mapbox.navigation.core.replay.MapboxReplayer> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CoreServiceFactory create(AppModule module, Provider<com.mapbox.navigation.core.replay.MapboxReplayer> provider) {
    return new CoreServiceFactory(module, provider);
  }

  public static com.mapbox.navigation.core.replay.ReplayLocationEngine provideService(AppModule instance,
      com.mapbox.navigation.core.replay.MapboxReplayer mapboxReplayer) {
    com.mapbox.navigation.core.replay.ReplayLocationEngine t = instance.createReplayController(mapboxReplayer);
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.mapbox.navigation.core.replay.ReplayLocationEngine get() {
    return provideService(module, provider.get());
  }
}
