/*
 * Supplies the name of the OpenID Connect user-id claim to Dagger through
 * AuthModule.getUserIdClaim, pulling Resources from a Provider on every get(), so the value is
 * re-read on each call.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserIdClaimFactory implements Factory<String> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public UserIdClaimFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    return provideUserIdClaim(authModule, resourcesProvider.get());
  }

  public static UserIdClaimFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new UserIdClaimFactory(authModule, resourcesProvider);
  }

  public static String provideUserIdClaim(AuthModule instance, Resources resources) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.getUserIdClaim(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
