/*
 * Supplies the OpenID Connect additional-parameter map to Dagger by delegating to
 * AuthModule.getAdditionalParams, with Resources pulled from a Provider each time get() is called.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdditionalParamsFactory implements Factory<Map<String, String>> {
  private final AuthModule authModule;

  private final Provider<Resources> resourcesProvider;

  public AdditionalParamsFactory(AuthModule authModule, Provider<Resources> resourcesProvider) {
    this.authModule = authModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Map<String, String> get() {
    // Resources are fetched on every call, so each get() re-reads and re-parses the string
    // resource and returns a new map.
    return provideAdditionalParams(authModule, resourcesProvider.get());
  }

  public static AdditionalParamsFactory create(AuthModule authModule,
      Provider<Resources> resourcesProvider) {
    return new AdditionalParamsFactory(authModule, resourcesProvider);
  }

  public static Map<String, String> provideAdditionalParams(AuthModule instance,
      Resources resources) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message,
    // so consumers never receive a null map.
    return Preconditions.checkNotNull(instance.getAdditionalParams(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
