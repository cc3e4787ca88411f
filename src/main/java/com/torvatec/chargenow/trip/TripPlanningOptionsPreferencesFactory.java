/*
 * Dagger factory for TripPlanningOptionsPreferences that takes its preferences and Gson from two
 * separate providers; create wraps both providers, and newInstance builds the store directly from
 * ready objects.
 */
package com.torvatec.chargenow.trip;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TripPlanningOptionsPreferencesFactory implements Factory<TripPlanningOptionsPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public TripPlanningOptionsPreferencesFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TripPlanningOptionsPreferences get() {
    // Both providers are asked on every call, and each call returns a new store instance.
    return newInstance(preferencesProvider.get(), gsonProvider.get());
  }

  public static TripPlanningOptionsPreferencesFactory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new TripPlanningOptionsPreferencesFactory(preferencesProvider, gsonProvider);
  }

  public static TripPlanningOptionsPreferences newInstance(SharedPreferences preferences,
      Gson gson) {
    return new TripPlanningOptionsPreferences(preferences, gson);
  }
}
