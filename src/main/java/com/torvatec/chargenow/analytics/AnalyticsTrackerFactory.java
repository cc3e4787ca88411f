/*
 * Dagger factory that builds an AnalyticsTracker from five injected providers. get reads each
 * provider once per call and passes the values to newInstance, which calls the tracker constructor
 * directly. Each get call therefore produces a new tracker with its own activeEvents set. create
 * is a static wrapper around the constructor. Because the factory holds providers instead of
 * values, the API key, environment, context, debug settings and brand are resolved only when get
 * runs.
 */
package com.torvatec.chargenow.analytics;

import android.content.Context;

import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.config.EnvironmentProvider;
import com.torvatec.chargenow.debug.settings.DebugSettings;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    private final Provider<String> apiKeyProvider;
    private final Provider<EnvironmentProvider> buildConfigServiceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DebugSettings> debugSettingsServiceProvider;
    private final Provider<ChargingProvider> brandProvider;

    public AnalyticsTrackerFactory(Provider<String> apiKeyProvider, Provider<EnvironmentProvider> buildConfigServiceProvider, Provider<Context> contextProvider, Provider<DebugSettings> debugSettingsServiceProvider, Provider<ChargingProvider> brandProvider) {
        this.apiKeyProvider = apiKeyProvider;
        this.buildConfigServiceProvider = buildConfigServiceProvider;
        this.contextProvider = contextProvider;
        this.debugSettingsServiceProvider = debugSettingsServiceProvider;
        this.brandProvider = brandProvider;
    }

    public static AnalyticsTrackerFactory create(Provider<String> apiKeyProvider, Provider<EnvironmentProvider> buildConfigServiceProvider, Provider<Context> contextProvider, Provider<DebugSettings> debugSettingsServiceProvider, Provider<ChargingProvider> brandProvider) {
        return new AnalyticsTrackerFactory(apiKeyProvider, buildConfigServiceProvider, contextProvider, debugSettingsServiceProvider, brandProvider);
    }

    public static AnalyticsTracker newInstance(String apiKey, EnvironmentProvider buildConfigService, Context context, DebugSettings debugSettingsService, ChargingProvider brand) {
        return new AnalyticsTracker(apiKey, buildConfigService, context, debugSettingsService, brand);
    }

    @Override
    public AnalyticsTracker get() {
        // The environment value passed here decides in the constructor whether a Mixpanel instance
        // exists, so a debug environment yields a tracker with none.
        return newInstance(this.apiKeyProvider.get(), this.buildConfigServiceProvider.get(), this.contextProvider.get(), this.debugSettingsServiceProvider.get(), this.brandProvider.get());
    }
}
