/*
 * Dagger factory for SchedulerProvider that calls the held AppModule's createClock on every get()
 * and rejects a null result.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataProviderFactory implements Factory<SchedulerProvider> {
  private final AppModule module;

  public DataProviderFactory(AppModule module) {
    this.module = module;
  }

  public static DataProviderFactory create(AppModule module) {
    return new DataProviderFactory(module);
  }

  /**
   * A null from createClock surfaces as a NullPointerException with the fixed message instead of
   * being returned.
   */
  public static SchedulerProvider provideDataProvider(AppModule instance) {
    SchedulerProvider t = instance.createClock();
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SchedulerProvider get() {
    return provideDataProvider(module);
  }
}
