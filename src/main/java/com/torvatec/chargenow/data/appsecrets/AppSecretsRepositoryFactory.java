/*
 * Produces the AppSecretsRepository for injection. Each get() calls
 * AppSecretsModule.provideAppSecretsRepository, so every request yields a fresh repository unless
 * the caller caches it. A null from the module raises a NullPointerException instead of being
 * injected.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppSecretsRepositoryFactory implements Factory<AppSecretsRepository> {
  private final AppSecretsModule module;

  public AppSecretsRepositoryFactory(AppSecretsModule module) {
    this.module = module;
  }

  public static AppSecretsRepositoryFactory create(AppSecretsModule module) {
    return new AppSecretsRepositoryFactory(module);
  }

  public static AppSecretsRepository provideAppSecretsRepository(AppSecretsModule instance) {
    return Preconditions.checkNotNull(instance.provideAppSecretsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppSecretsRepository get() {
    return provideAppSecretsRepository(module);
  }
}
