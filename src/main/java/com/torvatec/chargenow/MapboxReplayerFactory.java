package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a new object. Two injection sites see the same one only if the binding is
 * scoped.
 */
public final class MapboxReplayerFactory implements Factory<h.f.e.b.o.a> {
   private final AppModule module;

   public MapboxReplayerFactory(AppModule module) {
      this.module = module;
   }

   public h.f.e.b.o.a get() {
      return provideMapboxReplayer(this.module);
   }

   public static MapboxReplayerFactory create(AppModule module) {
      return new MapboxReplayerFactory(module);
   }

   public static h.f.e.b.o.a provideMapboxReplayer(AppModule instance) {
      return (h.f.e.b.o.a)Preconditions.checkNotNull(instance.createMapboxReplayer(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
