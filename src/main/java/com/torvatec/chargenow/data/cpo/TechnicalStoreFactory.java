/*
 * Supplies TechnicalStore instances for dependency injection. get() pulls the current
 * SharedPreferences and Gson from their providers and builds a new store on each call.
 */
package com.torvatec.chargenow.data.cpo;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TechnicalStoreFactory implements Factory<TechnicalStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public TechnicalStoreFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TechnicalStore get() {
    return newInstance(preferencesProvider.get(), gsonProvider.get());
  }

  /**
   * create only wraps the providers, and nothing is resolved until get() is called.
   */
  public static TechnicalStoreFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new TechnicalStoreFactory(preferencesProvider, gsonProvider);
  }

  /**
   * newInstance builds a store directly from ready values without going through the providers.
   */
  public static TechnicalStore newInstance(SharedPreferences preferences, Gson gson) {
    return new TechnicalStore(preferences, gson);
  }
}
