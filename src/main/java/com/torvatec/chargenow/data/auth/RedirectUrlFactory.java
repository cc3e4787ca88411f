/*
 * Supplies the OpenID Connect redirect URL to Dagger through AuthModule.getRedirectUrl, pulling
 * Resources from a Provider on every get(), so the value is re-read on each call.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RedirectUrlFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public RedirectUrlFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideRedirectUrl(authModule, resourcesProvider.get());
  }

  public static RedirectUrlFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new RedirectUrlFactory(authModule, resourcesProvider);
  }

  public static String provideRedirectUrl(AuthModule instance, Resources resources) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.getRedirectUrl(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
