/*
 * Dagger factory that supplies the API base URL by delegating to AbrpModule.provideBaseUrl on
 * every get(). The static helper rejects a null URL with a NullPointerException that carries the
 * given message.
 */
package com.torvatec.chargenow.data.abrp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final AbrpModule module;

  public BaseUrlFactory(AbrpModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static BaseUrlFactory create(AbrpModule module) {
    return new BaseUrlFactory(module);
  }

  public static String provideBaseUrl(AbrpModule instance) {
    return Preconditions.checkNotNull(instance.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
