/*
 * Dagger factory for PoiSearchCache. get() asks both providers for their current values and builds
 * a new cache on each call, so every instance runs the legacy migration in its constructor.
 * newInstance builds one directly from concrete arguments, and create wraps the two providers in a
 * factory.
 */
package com.torvatec.chargenow.data.searchitems;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoiSearchCacheFactory implements Factory<PoiSearchCache> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public PoiSearchCacheFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PoiSearchCache get() {
    return newInstance(preferencesProvider.get(), schedulerProvider.get());
  }

  public static PoiSearchCacheFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new PoiSearchCacheFactory(preferencesProvider, schedulerProvider);
  }

  public static PoiSearchCache newInstance(SharedPreferences sharedPreferences,
      SchedulerProvider schedulerProvider) {
    return new PoiSearchCache(sharedPreferences, schedulerProvider);
  }
}
