/*
 * Supplies a new MapboxReplayer on every get(). A ReplayLocationEngine from
 * AppModule.createReplayController replays only what its own replayer receives. Code that pairs
 * the two must therefore call get() once and reuse that one replayer.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapboxReplayerFactory implements Factory<com.mapbox.navigation.core.replay.MapboxReplayer> {
   private final AppModule module;

   public MapboxReplayerFactory(AppModule module) {
      this.module = module;
   }

   public com.mapbox.navigation.core.replay.MapboxReplayer get() {
      return provideMapboxReplayer(this.module);
   }

   public static MapboxReplayerFactory create(AppModule module) {
      return new MapboxReplayerFactory(module);
   }

   public static com.mapbox.navigation.core.replay.MapboxReplayer provideMapboxReplayer(AppModule instance) {
      return (com.mapbox.navigation.core.replay.MapboxReplayer)Preconditions.checkNotNull(instance.createMapboxReplayer(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
