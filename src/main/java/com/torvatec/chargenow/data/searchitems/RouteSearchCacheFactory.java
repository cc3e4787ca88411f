/*
 * Dagger factory for RouteSearchCache. get() asks both providers for their current values and
 * hands them to newInstance, which builds a new cache on every call instead of returning a shared
 * one. The static create method wraps the two providers in a factory, and newInstance lets callers
 * construct a cache from concrete arguments directly.
 */
package com.torvatec.chargenow.data.searchitems;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteSearchCacheFactory implements Factory<RouteSearchCache> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public RouteSearchCacheFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RouteSearchCache get() {
    return newInstance(preferencesProvider.get(), schedulerProvider.get());
  }

  public static RouteSearchCacheFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new RouteSearchCacheFactory(preferencesProvider, schedulerProvider);
  }

  public static RouteSearchCache newInstance(SharedPreferences sharedPreferences,
      SchedulerProvider schedulerProvider) {
    return new RouteSearchCache(sharedPreferences, schedulerProvider);
  }
}
