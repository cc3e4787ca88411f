/*
 * Creates a CombinedAuthRepository for Dagger by pulling an AuthorizationProvider and an
 * AuthorizationLauncher from their Providers and passing them, in that order, to the constructor.
 */
package com.torvatec.chargenow.data.auth;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthRepositoryFactory implements Factory<CombinedAuthRepository> {
  private final Provider<AuthorizationProvider> dcsRepositoryProvider;

  private final Provider<AuthorizationLauncher> oemRepositoryProvider;

  public AuthRepositoryFactory(Provider<AuthorizationProvider> dcsRepositoryProvider,
      Provider<AuthorizationLauncher> oemRepositoryProvider) {
    this.dcsRepositoryProvider = dcsRepositoryProvider;
    this.oemRepositoryProvider = oemRepositoryProvider;
  }

  @Override
  public CombinedAuthRepository get() {
    // Both Providers are resolved on every get(), so each call builds a new CombinedAuthRepository
    // around whatever instances they return.
    return newInstance(dcsRepositoryProvider.get(), oemRepositoryProvider.get());
  }

  public static AuthRepositoryFactory create(Provider<AuthorizationProvider> dcsRepositoryProvider,
      Provider<AuthorizationLauncher> oemRepositoryProvider) {
    return new AuthRepositoryFactory(dcsRepositoryProvider, oemRepositoryProvider);
  }

  /**
   * No null check is made on either argument here.
   */
  public static CombinedAuthRepository newInstance(AuthorizationProvider dcsRepository,
      AuthorizationLauncher oemRepository) {
    return new CombinedAuthRepository(dcsRepository, oemRepository);
  }
}
