/*
 * Dagger factory for UserCarPreferences: get pulls a SharedPreferences from the provider for
 * newInstance, and create only wraps the provider.
 */
package com.torvatec.chargenow.usercar;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserCarPreferencesFactory implements Factory<UserCarPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  public UserCarPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UserCarPreferences get() {
    // Each call builds a new store, though all read the same key.
    return newInstance(preferencesProvider.get());
  }

  public static UserCarPreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new UserCarPreferencesFactory(preferencesProvider);
  }

  public static UserCarPreferences newInstance(SharedPreferences preferences) {
    return new UserCarPreferences(preferences);
  }
}
