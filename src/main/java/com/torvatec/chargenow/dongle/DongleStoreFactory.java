/*
 * Supplies DongleStore instances for dependency injection. get() resolves SharedPreferences from
 * the provider and builds a new store on every call.
 */
package com.torvatec.chargenow.dongle;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DongleStoreFactory implements Factory<DongleStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public DongleStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DongleStore get() {
    return newInstance(preferencesProvider.get());
  }

  public static DongleStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new DongleStoreFactory(preferencesProvider);
  }

  /**
   * newInstance bypasses the provider when a SharedPreferences object is already at hand.
   */
  public static DongleStore newInstance(SharedPreferences preferences) {
    return new DongleStore(preferences);
  }
}
