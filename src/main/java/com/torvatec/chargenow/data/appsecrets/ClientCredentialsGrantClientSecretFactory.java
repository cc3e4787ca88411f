/*
 * Supplies the client credentials grant client secret as a Factory<String>. It holds the module
 * and a repository provider, and on each get() resolves a repository and asks the module for this
 * one secret. A null answer is rejected rather than returned.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientCredentialsGrantClientSecretFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public ClientCredentialsGrantClientSecretFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ClientCredentialsGrantClientSecretFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new ClientCredentialsGrantClientSecretFactory(module, repositoryProvider);
  }

  public static String provideClientCredentialsGrantClientSecret(AppSecretsModule instance,
      AppSecretsRepository repository) {
    // checkNotNull turns a null from the module into a NullPointerException carrying the given
    // message, so injection sites never receive null. An empty string, as under Robolectric, still
    // passes.
    return Preconditions.checkNotNull(instance.provideClientCredentialsGrantClientSecret(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideClientCredentialsGrantClientSecret(module, repositoryProvider.get());
  }
}
