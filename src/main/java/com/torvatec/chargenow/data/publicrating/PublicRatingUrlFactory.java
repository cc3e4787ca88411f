/*
 * Dagger factory that yields the public rating base URL by passing the provided environment URL to
 * PublicRatingModule. The provider is read on each get.
 */
package com.torvatec.chargenow.data.publicrating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicRatingUrlFactory implements Factory<String> {
  private final PublicRatingModule module;

  private final Provider<String> baseUrlProvider;

  public PublicRatingUrlFactory(PublicRatingModule module, Provider<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return providePublicRatingUrl(module, baseUrlProvider.get());
  }

  public static PublicRatingUrlFactory create(PublicRatingModule module,
      Provider<String> baseUrlProvider) {
    return new PublicRatingUrlFactory(module, baseUrlProvider);
  }

  /**
   * For an environment URL X the result is X followed by /public/user-content/v1/, whose trailing
   * slash Retrofit requires of a base URL.
   */
  public static String providePublicRatingUrl(PublicRatingModule instance, String baseUrl) {
    return Preconditions
        .checkNotNull(instance.providePublicRatingUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
