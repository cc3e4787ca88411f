/*
 * Supplies the OpenID Connect token endpoint string to Dagger through AuthModule.getTokenEndpoint,
 * pulling Resources from a Provider on every get(), so the value is re-read on each call.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TokenEndpointFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public TokenEndpointFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideTokenEndpoint(authModule, resourcesProvider.get());
  }

  public static TokenEndpointFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new TokenEndpointFactory(authModule, resourcesProvider);
  }

  public static String provideTokenEndpoint(AuthModule instance, Resources resources) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.getTokenEndpoint(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
