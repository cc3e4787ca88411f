package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.mapdirections.IMapDirectionsApi;

/**
 * Builds a DirectionsRepository from three providers. Nothing is cached here, so each get() reads
 * all providers again and constructs a new instance.
 */
public final class DirectionsRepositoryFactory implements i.a.b<DirectionsRepository> {
  private final k.a.a<SchedulerProvider> schedulerProvider;

  private final k.a.a<IMapDirectionsApi> mapDirectionsApiProvider;

  private final k.a.a<String> googleMapsApiTokenProvider;

  public DirectionsRepositoryFactory(k.a.a<SchedulerProvider> schedulerProvider,
      k.a.a<IMapDirectionsApi> mapDirectionsApiProvider,
      k.a.a<String> googleMapsApiTokenProvider) {
    this.schedulerProvider = schedulerProvider;
    this.mapDirectionsApiProvider = mapDirectionsApiProvider;
    this.googleMapsApiTokenProvider = googleMapsApiTokenProvider;
  }

  @Override
  public DirectionsRepository get() {
    // Providers are read on every call, not when this factory is constructed.
    return newInstance(schedulerProvider.get(), mapDirectionsApiProvider.get(), googleMapsApiTokenProvider.get());
  }

  public static DirectionsRepositoryFactory create(
      k.a.a<SchedulerProvider> schedulerProvider,
      k.a.a<IMapDirectionsApi> mapDirectionsApiProvider,
      k.a.a<String> googleMapsApiTokenProvider) {
    return new DirectionsRepositoryFactory(schedulerProvider, mapDirectionsApiProvider, googleMapsApiTokenProvider);
  }

  /**
   * Creates the repository directly when the three dependencies are already at hand, without going
   * through providers.
   */
  public static DirectionsRepository newInstance(SchedulerProvider schedulerProvider,
      IMapDirectionsApi mapDirectionsApiService, String googleMapsApiToken) {
    return new DirectionsRepository(schedulerProvider, mapDirectionsApiService, googleMapsApiToken);
  }
}
