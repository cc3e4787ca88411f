/*
 * Writes the FeatureFlagService into the adapter's public field, which the adapter's constructor
 * requires to be set before it reads the flag.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.brand.features.FeatureFlagService;

public final class ChargingRecordAdapterInjector {
  public static void injectFeatureFlagService(ChargingRecordAdapter instance,
      FeatureFlagService featureFlagService) {
    instance.featureFlagService = featureFlagService;
  }
}
