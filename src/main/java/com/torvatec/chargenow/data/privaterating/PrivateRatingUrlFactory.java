/*
 * Dagger factory that yields the private rating base URL by passing the provided environment URL
 * to PrivateRatingModule. The provider is queried on every get rather than once at construction.
 */
package com.torvatec.chargenow.data.privaterating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrivateRatingUrlFactory implements Factory<String> {
  private final PrivateRatingModule module;

  private final Provider<String> baseUrlProvider;

  public PrivateRatingUrlFactory(PrivateRatingModule module, Provider<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return providePrivateRatingUrl(module, baseUrlProvider.get());
  }

  public static PrivateRatingUrlFactory create(PrivateRatingModule module,
      Provider<String> baseUrlProvider) {
    return new PrivateRatingUrlFactory(module, baseUrlProvider);
  }

  /**
   * For an environment URL X the result is X followed by /private/user-content/v1/, which ends in
   * a slash as Retrofit requires of a base URL.
   */
  public static String providePrivateRatingUrl(PrivateRatingModule instance, String baseUrl) {
    return Preconditions
        .checkNotNull(instance.providePrivateRatingUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
