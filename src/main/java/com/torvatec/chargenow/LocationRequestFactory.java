/*
 * Supplies the Google Play services location request from AppModule.createLocationRequest. It uses
 * the same 10 s and 5 s intervals and high accuracy as the Mapbox request, and each get() builds a
 * new one.
 */
package com.torvatec.chargenow;

import com.google.android.gms.location.LocationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationRequestFactory implements Factory<LocationRequest> {
  private final AppModule module;

  public LocationRequestFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationRequest get() {
    return provideLocationRequest(module);
  }

  public static LocationRequestFactory create(AppModule module) {
    return new LocationRequestFactory(module);
  }

  public static LocationRequest provideLocationRequest(AppModule instance) {
    return Preconditions.checkNotNull(instance.createLocationRequest(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
