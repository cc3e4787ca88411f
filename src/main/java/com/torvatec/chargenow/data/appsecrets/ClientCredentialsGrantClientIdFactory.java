/*
 * Supplies the client credentials grant client ID as a Dagger Factory<String>. get() fetches a
 * repository from repositoryProvider on every call and passes it to
 * AppSecretsModule.provideClientCredentialsGrantClientId. The string is returned after a null
 * check, and the static method lets a caller that already holds a repository skip the provider.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientCredentialsGrantClientIdFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public ClientCredentialsGrantClientIdFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ClientCredentialsGrantClientIdFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new ClientCredentialsGrantClientIdFactory(module, repositoryProvider);
  }

  public static String provideClientCredentialsGrantClientId(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideClientCredentialsGrantClientId(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    // The repository is fetched per call, so with an unscoped provider each lookup builds a new
    // repository and, outside Robolectric, a new AppSecretsLibrary.
    return provideClientCredentialsGrantClientId(module, repositoryProvider.get());
  }
}
