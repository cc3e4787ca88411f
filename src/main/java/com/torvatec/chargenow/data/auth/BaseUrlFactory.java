/*
 * Supplies the authorization API base URL to Dagger; it needs only the AuthModule, since
 * getBaseUrl reads the resource through the static ResourceHelper rather than an injected
 * Resources.
 */
package com.torvatec.chargenow.data.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final AuthModule authModule;

  public BaseUrlFactory(AuthModule authModule) {
    this.authModule = authModule;
  }

  @Override
  public String get() {
    return provideBaseUrl(authModule);
  }

  public static BaseUrlFactory create(AuthModule authModule) {
    return new BaseUrlFactory(authModule);
  }

  public static String provideBaseUrl(AuthModule instance) {
    return Preconditions.checkNotNull(instance.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
