/*
 * Supplies the OpenID Connect client ID as a Factory<String>. It stores the module and a
 * repository provider. On each get() it resolves a repository, asks
 * AppSecretsModule.provideOpenIdConnectClientId for the ID and rejects a null answer.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OpenIdConnectClientIdFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public OpenIdConnectClientIdFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static OpenIdConnectClientIdFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new OpenIdConnectClientIdFactory(module, repositoryProvider);
  }

  public static String provideOpenIdConnectClientId(AppSecretsModule instance,
      AppSecretsRepository repository) {
    // The module reads the key OPEN_ID_CONNECT_CLIENT_ID from the repository. The null check
    // therefore covers any repository implementation, while an empty string from the blank test
    // repository still passes.
    return Preconditions.checkNotNull(instance.provideOpenIdConnectClientId(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideOpenIdConnectClientId(module, repositoryProvider.get());
  }
}
