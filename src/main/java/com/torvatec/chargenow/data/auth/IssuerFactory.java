/*
 * Supplies the OpenID Connect issuer string to Dagger through AuthModule.getIssuer, pulling
 * Resources from a Provider on every get(), so the value is re-read on each call.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssuerFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public IssuerFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideIssuer(authModule, resourcesProvider.get());
  }

  public static IssuerFactory create(AuthModule authModule, Provider<Resources> resourcesProvider) {
    return new IssuerFactory(authModule, resourcesProvider);
  }

  public static String provideIssuer(AuthModule instance, Resources resources) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.getIssuer(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
