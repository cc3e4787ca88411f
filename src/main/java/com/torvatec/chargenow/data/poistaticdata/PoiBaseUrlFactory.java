/*
 * Dagger factory that produces the POI base URL string. It reads the environment URL from
 * urlProvider, passes it through PoiStaticDataModule.provideBaseUrl and null-checks the result.
 */
package com.torvatec.chargenow.data.poistaticdata;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PoiBaseUrlFactory implements Factory<String> {
  private final PoiStaticDataModule module;

  private final Provider<String> urlProvider;

  public PoiBaseUrlFactory(PoiStaticDataModule module, Provider<String> urlProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(module, urlProvider.get());
  }

  public static PoiBaseUrlFactory create(PoiStaticDataModule module, Provider<String> urlProvider) {
    return new PoiBaseUrlFactory(module, urlProvider);
  }

  /**
   * For an environment URL X, the result is X/public/poi-static-data/v1/.
   */
  public static String provideBaseUrl(PoiStaticDataModule instance, String baseUrl) {
    return Preconditions.checkNotNull(instance.provideBaseUrl(baseUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
