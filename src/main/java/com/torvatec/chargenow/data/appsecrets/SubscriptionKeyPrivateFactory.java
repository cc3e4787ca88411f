/*
 * Supplies the private subscription key as a Factory<String>. It keeps the module and a repository
 * provider, and on each get() resolves a repository and requests SUBSCRIPTION_KEY_PRIVATE through
 * AppSecretsModule. A null result fails instead of being returned.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscriptionKeyPrivateFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public SubscriptionKeyPrivateFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static SubscriptionKeyPrivateFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new SubscriptionKeyPrivateFactory(module, repositoryProvider);
  }

  public static String provideSubscriptionKeyPrivate(AppSecretsModule instance,
      AppSecretsRepository repository) {
    // Static entry for callers with a repository in hand. It follows the same check as get(), so
    // both paths fail the same way if the module returns null.
    return Preconditions.checkNotNull(instance.provideSubscriptionKeyPrivate(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideSubscriptionKeyPrivate(module, repositoryProvider.get());
  }
}
