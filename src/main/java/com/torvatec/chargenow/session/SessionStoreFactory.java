/*
 * Supplies ChargingSessionStore instances for dependency injection. Every get() builds a new store
 * from the provided SharedPreferences.
 */
package com.torvatec.chargenow.session;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<ChargingSessionStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SessionStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ChargingSessionStore get() {
    return newInstance(preferencesProvider.get());
  }

  public static SessionStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new SessionStoreFactory(preferencesProvider);
  }

  /**
   * Each construction also runs the store's 14-day pruning, so every call here rewrites the stored
   * session list.
   */
  public static ChargingSessionStore newInstance(SharedPreferences preferences) {
    return new ChargingSessionStore(preferences);
  }
}
