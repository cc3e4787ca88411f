/*
 * Sets the feature flag service on a ContractListAdapter. The adapter's constructor reads the
 * name-hidden flag from it right after injection.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import com.torvatec.chargenow.brand.features.FeatureFlagService;

public final class ContractListAdapterInjector {
    public static void injectFeatureFlagService(ContractListAdapter adapter, FeatureFlagService featureFlagService) {
        adapter.featureFlagService = featureFlagService;
    }
}
