/*
 * Supplies the OpenID Connect scope list to Dagger by passing Resources and the client id, both
 * taken from Providers on every get(), to AuthModule.getScopes.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScopesFactory implements Factory<List<String>> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  /**
   * The client id is what getScopes substitutes for the openIdConnectClientId placeholder in the
   * scope resource.
   */
  private final Provider<String> clientIdProvider;

  public ScopesFactory(AuthModule authModule, Provider<Resources> resourcesProvider,
      Provider<String> clientIdProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public List<String> get() {
    return provideScopes(authModule, resourcesProvider.get(), clientIdProvider.get());
  }

  public static ScopesFactory create(AuthModule authModule, Provider<Resources> resourcesProvider,
      Provider<String> clientIdProvider) {
    return new ScopesFactory(authModule, resourcesProvider, clientIdProvider);
  }

  public static List<String> provideScopes(AuthModule instance, Resources resources,
      String clientId) {
    // A new list is built on each call; checkNotNull throws a NullPointerException with this
    // message if the module returns null.
    return Preconditions.checkNotNull(instance.getScopes(resources, clientId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
