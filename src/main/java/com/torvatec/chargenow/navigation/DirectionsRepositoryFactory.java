/*
 * Dagger factory that builds DirectionsRepository instances from three providers. get() asks each
 * provider for a value on every call and passes the values to newInstance, so each call constructs
 * a new repository. create only wraps the providers, and newInstance builds directly from values
 * that are already resolved.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.mapdirections.IMapDirectionsApi;

public final class DirectionsRepositoryFactory implements dagger.internal.Factory<DirectionsRepository> {
  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  private final javax.inject.Provider<IMapDirectionsApi> mapDirectionsApiProvider;

  /**
   * Supplies the access token string that the repository sends with each directions request.
   */
  private final javax.inject.Provider<String> googleMapsApiTokenProvider;

  public DirectionsRepositoryFactory(javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<IMapDirectionsApi> mapDirectionsApiProvider,
      javax.inject.Provider<String> googleMapsApiTokenProvider) {
    this.schedulerProvider = schedulerProvider;
    this.mapDirectionsApiProvider = mapDirectionsApiProvider;
    this.googleMapsApiTokenProvider = googleMapsApiTokenProvider;
  }

  @Override
  public DirectionsRepository get() {
    return newInstance(schedulerProvider.get(), mapDirectionsApiProvider.get(), googleMapsApiTokenProvider.get());
  }

  public static DirectionsRepositoryFactory create(
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<IMapDirectionsApi> mapDirectionsApiProvider,
      javax.inject.Provider<String> googleMapsApiTokenProvider) {
    return new DirectionsRepositoryFactory(schedulerProvider, mapDirectionsApiProvider, googleMapsApiTokenProvider);
  }

  public static DirectionsRepository newInstance(SchedulerProvider schedulerProvider,
      IMapDirectionsApi mapDirectionsApiService, String googleMapsApiToken) {
    return new DirectionsRepository(schedulerProvider, mapDirectionsApiService, googleMapsApiToken);
  }
}
