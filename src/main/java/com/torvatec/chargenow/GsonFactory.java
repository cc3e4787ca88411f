/*
 * Supplies Gson through AppModule.createGson, which builds a default Gson with no custom settings
 * or adapters. Each get() returns a new instance.
 */
package com.torvatec.chargenow;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
   private final AppModule module;

   public GsonFactory(AppModule module) {
      this.module = module;
   }

   public Gson get() {
      return provideGson(this.module);
   }

   public static GsonFactory create(AppModule module) {
      return new GsonFactory(module);
   }

   public static Gson provideGson(AppModule instance) {
      return (Gson)Preconditions.checkNotNull(instance.createGson(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
