/*
 * Supplies the Mapbox location request built by AppModule: a preferred interval of 10 s, a fastest
 * interval of 5 s, and high accuracy. Each get() builds a new request object, so changing one does
 * not affect the others.
 */
package com.torvatec.chargenow;

import com.mapbox.android.core.location.LocationEngineRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationEngineRequestFactory implements Factory<LocationEngineRequest> {
   private final AppModule module;

   public LocationEngineRequestFactory(AppModule module) {
      this.module = module;
   }

   public LocationEngineRequest get() {
      return provideLocationEngineRequest(this.module);
   }

   public static LocationEngineRequestFactory create(AppModule module) {
      return new LocationEngineRequestFactory(module);
   }

   public static LocationEngineRequest provideLocationEngineRequest(AppModule instance) {
      return (LocationEngineRequest)Preconditions.checkNotNull(instance.createLocationEngineRequest(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
