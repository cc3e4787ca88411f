/*
 * Dagger factory that builds a SharedPreferencesAppSettings around the SharedPreferences taken
 * from the injected provider; create wraps a provider, and newInstance builds the settings object
 * directly without one.
 */
package com.torvatec.chargenow.preferences.flags;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FlagsPreferencesFactory implements Factory<SharedPreferencesAppSettings> {
  private final Provider<SharedPreferences> preferencesProvider;

  public FlagsPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferencesAppSettings get() {
    // The provider is asked again on each call and a new settings object is built every time, so
    // nothing is cached here.
    return newInstance(preferencesProvider.get());
  }

  public static FlagsPreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new FlagsPreferencesFactory(preferencesProvider);
  }

  public static SharedPreferencesAppSettings newInstance(SharedPreferences preferences) {
    return new SharedPreferencesAppSettings(preferences);
  }
}
