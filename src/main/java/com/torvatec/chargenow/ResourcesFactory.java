/*
 * Dagger factory that resolves a Context from its provider and asks AppModule.getResources for the
 * matching Resources on every get() call.
 */
package com.torvatec.chargenow;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ResourcesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ResourcesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }

  /**
   * The Context is passed straight through; a null Resources from the module is turned into a
   * NullPointerException with the fixed message.
   */
  public static Resources provideResources(AppModule instance, Context context) {
    Resources t = instance.getResources(context);
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Resources get() {
    return provideResources(module, contextProvider.get());
  }
}
