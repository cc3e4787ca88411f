/*
 * Offers only a static call that asks AppSecretsModule for the Mapbox API key from a given
 * repository and fails if it is null.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Preconditions;

public final class MapboxApiKeyFactory {
  public static String provideMapboxApiKey(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideMapboxApiKey(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
