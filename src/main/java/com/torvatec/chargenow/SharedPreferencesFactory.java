/*
 * Dagger factory that resolves a Context and passes it to AppModule.getSharedPreferences on every
 * get() call, failing fast on a null result.
 */
package com.torvatec.chargenow;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
    SharedPreferences t = instance.getSharedPreferences(context);
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched before the module call, so a failing Context provider stops the
    // module from being reached.
    return provideSharedPreferences(module, contextProvider.get());
  }
}
