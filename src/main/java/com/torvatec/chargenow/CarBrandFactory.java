/*
 * Supplies the charging provider enum by asking AppModule on every get(). The module returns a
 * fixed constant, so each call yields ChargingProvider.KIA.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.brand.features.ChargingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarBrandFactory implements Factory<ChargingProvider> {
   private final AppModule module;

   public CarBrandFactory(AppModule module) {
      this.module = module;
   }

   public ChargingProvider get() {
      return provideCarBrand(this.module);
   }

   public static CarBrandFactory create(AppModule module) {
      return new CarBrandFactory(module);
   }

   public static ChargingProvider provideCarBrand(AppModule instance) {
      // Fails at once with a NullPointerException rather than passing a null brand on to its
      // users.
      return (ChargingProvider)Preconditions.checkNotNull(instance.getCarBrand(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
