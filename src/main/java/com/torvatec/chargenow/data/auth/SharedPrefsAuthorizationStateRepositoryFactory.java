/*
 * Dagger factory for the SharedPreferences-backed repository: create stores the two providers, get
 * resolves both and calls newInstance, and newInstance simply runs the constructor.
 */
package com.torvatec.chargenow.data.auth;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPrefsAuthorizationStateRepositoryFactory implements
    Factory<SharedPrefsAuthorizationStateRepository> {

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SharedPrefsAuthorizationStateRepositoryFactory(
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    super();
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SharedPrefsAuthorizationStateRepositoryFactory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new SharedPrefsAuthorizationStateRepositoryFactory(preferencesProvider, gsonProvider);
  }

  @Override
  public SharedPrefsAuthorizationStateRepository get() {
    // Each call builds a new repository, but every instance uses the same preference key, so
    // instances given the same SharedPreferences share stored state.
    return newInstance(
        this.preferencesProvider.get(),
        this.gsonProvider.get());
  }

  public static SharedPrefsAuthorizationStateRepository newInstance(
      SharedPreferences preferences, Gson gson) {
    return new SharedPrefsAuthorizationStateRepository(preferences, gson);
  }
}
