/*
 * Dagger factory for SessionPreferences: get pulls a SharedPreferences from the provider and
 * passes it to newInstance, while create only wraps the provider for later use.
 */
package com.torvatec.chargenow.preferences.session;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionPreferencesFactory implements Factory<SessionPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SessionPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SessionPreferences get() {
    // Each call builds a fresh SessionPreferences; instances differ but share whatever preferences
    // the provider returns.
    return newInstance(preferencesProvider.get());
  }

  public static SessionPreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new SessionPreferencesFactory(preferencesProvider);
  }

  public static SessionPreferences newInstance(SharedPreferences preferences) {
    return new SessionPreferences(preferences);
  }
}
