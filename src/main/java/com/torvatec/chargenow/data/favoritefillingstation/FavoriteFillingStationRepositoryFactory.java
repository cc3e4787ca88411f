/*
 * Dagger factory for FavoriteFillingStationRepository: get() resolves SharedPreferences and the
 * scheduler provider and passes them to newInstance, which builds a new repository.
 */
package com.torvatec.chargenow.data.favoritefillingstation;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteFillingStationRepositoryFactory implements Factory<FavoriteFillingStationRepository> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public FavoriteFillingStationRepositoryFactory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public FavoriteFillingStationRepository get() {
    // Each call builds a new repository whose constructor immediately runs the legacy migrations
    // and may read and rewrite preferences; the cached list is per instance, so separate instances
    // do not share it.
    return newInstance(preferencesProvider.get(), schedulerProviderProvider.get());
  }

  public static FavoriteFillingStationRepositoryFactory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new FavoriteFillingStationRepositoryFactory(preferencesProvider, schedulerProviderProvider);
  }

  public static FavoriteFillingStationRepository newInstance(SharedPreferences preferences,
      SchedulerProvider schedulerProvider) {
    // Static path for callers that already hold both dependencies.
    return new FavoriteFillingStationRepository(preferences, schedulerProvider);
  }
}
