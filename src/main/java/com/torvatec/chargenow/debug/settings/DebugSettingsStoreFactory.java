/*
 * Dagger factory that builds a DebugSettingsStore from a provided ChargingSettings.
 */
package com.torvatec.chargenow.debug.settings;

import com.torvatec.chargenow.preferences.ChargingSettings;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DebugSettingsStoreFactory implements Factory<DebugSettingsStore> {
  private final Provider<ChargingSettings> debugSettingsRepositoryProvider;

  public DebugSettingsStoreFactory(Provider<ChargingSettings> debugSettingsRepositoryProvider) {
    this.debugSettingsRepositoryProvider = debugSettingsRepositoryProvider;
  }

  public static DebugSettingsStoreFactory create(
      Provider<ChargingSettings> debugSettingsRepositoryProvider) {
    return new DebugSettingsStoreFactory(debugSettingsRepositoryProvider);
  }

  /**
   * Lets callers construct the store directly, without providers.
   */
  public static DebugSettingsStore newInstance(ChargingSettings debugSettingsRepository) {
    return new DebugSettingsStore(debugSettingsRepository);
  }

  @Override
  public DebugSettingsStore get() {
    // Builds a new store on each call. Each store seeds its own relay from storage, so two stores
    // do not share route-simulation emissions.
    return newInstance(debugSettingsRepositoryProvider.get());
  }
}
