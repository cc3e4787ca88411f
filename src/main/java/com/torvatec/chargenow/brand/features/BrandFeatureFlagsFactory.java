/*
 * Dagger factory that builds BrandFeatureFlags from a provided brand and DebugSettings.
 */
package com.torvatec.chargenow.brand.features;

import com.torvatec.chargenow.debug.settings.DebugSettings;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BrandFeatureFlagsFactory implements Factory<BrandFeatureFlags> {
  private final Provider<ChargingProvider> brandProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  public BrandFeatureFlagsFactory(Provider<ChargingProvider> brandProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    this.brandProvider = brandProvider;
    this.debugSettingsProvider = debugSettingsProvider;
  }

  public static BrandFeatureFlagsFactory create(Provider<ChargingProvider> brandProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    return new BrandFeatureFlagsFactory(brandProvider, debugSettingsProvider);
  }

  public static BrandFeatureFlags newInstance(ChargingProvider brand,
      DebugSettings debugSettingsService) {
    return new BrandFeatureFlags(brand, debugSettingsService);
  }

  @Override
  public BrandFeatureFlags get() {
    // Resolves both providers and constructs a new instance on each call. The brand resolved at
    // that moment fixes every capability field of the instance, while the DebugSettings object is
    // consulted later on each debug-aware query.
    return newInstance(brandProvider.get(), debugSettingsProvider.get());
  }
}
