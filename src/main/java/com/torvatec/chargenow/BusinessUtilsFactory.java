/*
 * Dagger factory for ResourceHelper: each get() call asks the held AppModule's getBusinessUtils
 * for a result and rejects null.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.business.utils.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessUtilsFactory implements Factory<ResourceHelper> {
  private final AppModule module;

  public BusinessUtilsFactory(AppModule module) {
    this.module = module;
  }

  public static BusinessUtilsFactory create(AppModule module) {
    return new BusinessUtilsFactory(module);
  }

  /**
   * Throws NullPointerException with the given message when the module returns null, so callers
   * never receive null.
   */
  public static ResourceHelper provideBusinessUtils(AppModule instance) {
    ResourceHelper t = instance.getBusinessUtils();
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ResourceHelper get() {
    return provideBusinessUtils(module);
  }
}
