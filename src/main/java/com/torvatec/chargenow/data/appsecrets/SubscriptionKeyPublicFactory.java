/*
 * Supplies the public subscription key as a Factory<String>. Every get() takes a repository from
 * repositoryProvider, has AppSecretsModule.provideSubscriptionKeyPublic read the key from it and
 * returns the string after a null check.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscriptionKeyPublicFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public SubscriptionKeyPublicFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static SubscriptionKeyPublicFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new SubscriptionKeyPublicFactory(module, repositoryProvider);
  }

  public static String provideSubscriptionKeyPublic(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideSubscriptionKeyPublic(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    // Resolving the repository here, rather than in the constructor, defers its creation, and any
    // native library load, until the key is first requested.
    return provideSubscriptionKeyPublic(module, repositoryProvider.get());
  }
}
