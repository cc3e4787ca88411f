/*
 * Dagger factory that supplies the availability base URL: get() pulls the environment URL from
 * urlProvider on each call and hands it to DynamicDataModule.buildPoiAvailabilityUrl through
 * provideBaseUrl.
 */
package com.torvatec.chargenow.data.dynamicdata;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseUrlFactory implements Factory<String> {
  private final DynamicDataModule module;

  private final Provider<String> urlProvider;

  public BaseUrlFactory(DynamicDataModule module,
      Provider<String> urlProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(module, urlProvider.get());
  }

  public static BaseUrlFactory create(DynamicDataModule module,
      Provider<String> urlProvider) {
    return new BaseUrlFactory(module, urlProvider);
  }

  public static String provideBaseUrl(DynamicDataModule instance,
      String dcsEnvironmentUrl) {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of reaching an injection site.
    return Preconditions.checkNotNull(instance.buildPoiAvailabilityUrl(dcsEnvironmentUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
