/*
 * Builds a Coil ImageLoader on each get(). It draws a Context and an EnvironmentProvider from
 * their providers at call time and passes both to AppModule.createImageLoader. The environment
 * decides logging: any environment other than RELEASE gets a debug logger.
 */
package com.torvatec.chargenow;

import android.content.Context;

import com.torvatec.chargenow.config.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageLoaderFactory implements Factory<coil.ImageLoader> {
   private final AppModule module;
   private final Provider<Context> contextProvider;
   /**
    * Supplies the object whose getEnvironment() result decides whether the loader gets a debug
    * logger.
    */
   private final Provider<EnvironmentProvider> buildConfigServiceProvider;

   public ImageLoaderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EnvironmentProvider> buildConfigServiceProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.buildConfigServiceProvider = buildConfigServiceProvider;
   }

   public coil.ImageLoader get() {
      return provideImageLoader(this.module, (Context)this.contextProvider.get(), (EnvironmentProvider)this.buildConfigServiceProvider.get());
   }

   public static ImageLoaderFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<EnvironmentProvider> buildConfigServiceProvider) {
      return new ImageLoaderFactory(module, contextProvider, buildConfigServiceProvider);
   }

   public static coil.ImageLoader provideImageLoader(AppModule instance, Context context,
      EnvironmentProvider buildConfigService) {
      // A null loader from the module becomes a NullPointerException with this message.
      return (coil.ImageLoader)Preconditions.checkNotNull(instance.createImageLoader(context, buildConfigService), "Cannot return null from a non-@Nullable @Provides method");
   }
}
