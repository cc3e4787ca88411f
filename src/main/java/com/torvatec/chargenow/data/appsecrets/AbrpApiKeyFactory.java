/*
 * Supplies the ABRP API key as a Dagger Factory. On each get() it takes an AppSecretsRepository
 * from its provider and passes it to AppSecretsModule.provideAbrpApiKey. It returns that string,
 * and a null result fails at once.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AbrpApiKeyFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public AbrpApiKeyFactory(AppSecretsModule module, Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static AbrpApiKeyFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new AbrpApiKeyFactory(module, repositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository. checkNotNull throws a
   * NullPointerException with the given message instead of letting a null reach an injection site.
   */
  public static String provideAbrpApiKey(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideAbrpApiKey(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideAbrpApiKey(module, repositoryProvider.get());
  }
}
