/*
 * Supplies SharedPrefsSettings objects for dependency injection. Each get() call resolves
 * SharedPreferences from the provider and constructs a new settings object.
 */
package com.torvatec.chargenow.preferences;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsFactory implements Factory<SharedPrefsSettings> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPrefsSettings get() {
    return newInstance(preferencesProvider.get());
  }

  /**
   * create defers all resolution to get(), while newInstance below skips the provider entirely.
   */
  public static SettingsFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new SettingsFactory(preferencesProvider);
  }

  public static SharedPrefsSettings newInstance(SharedPreferences preferences) {
    return new SharedPrefsSettings(preferences);
  }
}
