/*
 * Dagger factory for SharedPrefsFeatureToggles. get resolves the flag store and feature flag
 * service providers each time it is called and hands the values to newInstance, which calls the
 * constructor directly, so every get returns a new toggles object. create wraps the factory
 * constructor so the providers can be supplied without naming the class's constructor.
 */
package com.torvatec.chargenow.featureflags;

import com.torvatec.chargenow.preferences.flags.FlagsStore;
import com.torvatec.chargenow.brand.features.FeatureFlagService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPrefsFeatureTogglesFactory implements Factory<SharedPrefsFeatureToggles> {
    private final Provider<FlagsStore> sharedPrefsRepositoryProvider;
    private final Provider<FeatureFlagService> featureFlagServiceProvider;

    public SharedPrefsFeatureTogglesFactory(Provider<FlagsStore> sharedPrefsRepositoryProvider, Provider<FeatureFlagService> featureFlagServiceProvider) {
        this.sharedPrefsRepositoryProvider = sharedPrefsRepositoryProvider;
        this.featureFlagServiceProvider = featureFlagServiceProvider;
    }

    public static SharedPrefsFeatureTogglesFactory create(Provider<FlagsStore> sharedPrefsRepositoryProvider, Provider<FeatureFlagService> featureFlagServiceProvider) {
        return new SharedPrefsFeatureTogglesFactory(sharedPrefsRepositoryProvider, featureFlagServiceProvider);
    }

    public static SharedPrefsFeatureToggles newInstance(FlagsStore sharedPrefsRepository, FeatureFlagService featureFlagService) {
        return new SharedPrefsFeatureToggles(sharedPrefsRepository, featureFlagService);
    }

    @Override
    public SharedPrefsFeatureToggles get() {
        return newInstance(this.sharedPrefsRepositoryProvider.get(), this.featureFlagServiceProvider.get());
    }
}
