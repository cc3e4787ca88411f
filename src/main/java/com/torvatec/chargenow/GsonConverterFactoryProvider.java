/*
 * Builds Retrofit's Gson converter factory. On each get() it takes a Gson from a provider and
 * passes it to AppModule.createGsonConverterFactory.
 */
package com.torvatec.chargenow;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
   private final AppModule module;
   private final Provider<Gson> gsonProvider;

   public GsonConverterFactoryProvider(AppModule module, Provider<Gson> gsonProvider) {
      this.module = module;
      this.gsonProvider = gsonProvider;
   }

   public GsonConverterFactory get() {
      // gsonProvider is asked on every get(). If that provider creates a new Gson each time, as
      // GsonFactory does, then each converter factory wraps its own separate Gson.
      return provideGsonConverterFactory(this.module, (Gson)this.gsonProvider.get());
   }

   public static GsonConverterFactoryProvider create(AppModule module, Provider<Gson> gsonProvider) {
      return new GsonConverterFactoryProvider(module, gsonProvider);
   }

   public static GsonConverterFactory provideGsonConverterFactory(AppModule instance, Gson gson) {
      return (GsonConverterFactory)Preconditions.checkNotNull(instance.createGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
   }
}
