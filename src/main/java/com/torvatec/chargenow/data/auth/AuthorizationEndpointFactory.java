/*
 * Supplies the OpenID Connect authorization endpoint string to Dagger by reading it through
 * AuthModule.getAuthorizationEndpoint, with Resources fetched from a Provider.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthorizationEndpointFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public AuthorizationEndpointFactory(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideAuthorizationEndpoint(authModule, resourcesProvider.get());
  }

  public static AuthorizationEndpointFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new AuthorizationEndpointFactory(authModule, resourcesProvider);
  }

  public static String provideAuthorizationEndpoint(AuthModule instance, Resources resources) {
    // Resources are fetched on every get(), so the string is re-read each time; checkNotNull
    // throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.getAuthorizationEndpoint(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
