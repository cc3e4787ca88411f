/*
 * Supplies the OpenID Connect secret as a Factory<String>. get() pulls a repository from its
 * provider on every call, passes it to AppSecretsModule.provideOpenIdConnectSecret and returns the
 * string once it has been checked for null.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OpenIdConnectSecretFactory implements Factory<String> {
  private final AppSecretsModule module;

  private final Provider<AppSecretsRepository> repositoryProvider;

  public OpenIdConnectSecretFactory(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static OpenIdConnectSecretFactory create(AppSecretsModule module,
      Provider<AppSecretsRepository> repositoryProvider) {
    return new OpenIdConnectSecretFactory(module, repositoryProvider);
  }

  public static String provideOpenIdConnectSecret(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideOpenIdConnectSecret(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    // There is no caching here: two calls to get() perform two repository lookups and two reads of
    // the secret.
    return provideOpenIdConnectSecret(module, repositoryProvider.get());
  }
}
