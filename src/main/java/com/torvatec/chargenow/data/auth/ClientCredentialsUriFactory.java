/*
 * Supplies the client-credentials authorization resource URI to Dagger by delegating to
 * AuthModule.getClientCredentialsUri, with Resources taken from a Provider.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientCredentialsUriFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public ClientCredentialsUriFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    // The Provider is asked for Resources on each call and the string is looked up again; nothing
    // is cached.
    return provideClientCredentialsUri(authModule, resourcesProvider.get());
  }

  public static ClientCredentialsUriFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new ClientCredentialsUriFactory(authModule, resourcesProvider);
  }

  public static String provideClientCredentialsUri(AuthModule instance, Resources resources) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching the consumer.
    return Preconditions.checkNotNull(instance.getClientCredentialsUri(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
