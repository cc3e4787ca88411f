/*
 * Supplies AuthStatePreferences to Dagger, building a new instance on every get() around the
 * SharedPreferences its Provider returns.
 */
package com.torvatec.chargenow.data.auth;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthStatePreferencesFactory implements Factory<AuthStatePreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AuthStatePreferencesFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AuthStatePreferences get() {
    return provideAuthStatePreferences(sharedPreferencesProvider.get());
  }

  public static AuthStatePreferencesFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AuthStatePreferencesFactory(sharedPreferencesProvider);
  }

  /**
   * Every instance uses the same fixed key, so two instances over the same SharedPreferences read
   * and overwrite the same stored state.
   */
  public static AuthStatePreferences provideAuthStatePreferences(
      SharedPreferences sharedPreferences) {
    return new AuthStatePreferences(sharedPreferences);
  }
}
