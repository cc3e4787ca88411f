/*
 * Builds an AppAuthRepository for Dagger from twelve injected values: the Android context, the
 * auth state store, seven configuration strings, the scope list, the additional-parameter map and
 * a SchedulerProvider. get() resolves every Provider and passes the results by position to
 * provideAuthConfig, which calls the AppAuthRepository constructor. Nothing is cached here, so
 * each get() constructs a new repository.
 */
package com.torvatec.chargenow.data.auth;

import android.content.Context;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.List;
import java.util.Map;

public final class AuthConfigFactory implements Factory<AppAuthRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppAuthStateStore> authStoreProvider;

  /**
   * Seven fields share the type Provider<String>, so the compiler cannot catch two of them being
   * swapped; the constructor, create and get must keep one order.
   */
  private final Provider<String> clientCredentialsUriProvider;

  private final Provider<String> authorizationEndpointProvider;

  private final Provider<String> issuerProvider;

  private final Provider<String> tokenEndpointProvider;

  private final Provider<String> redirectUrlProvider;

  private final Provider<String> userIdClaimProvider;

  private final Provider<String> clientIdProvider;

  private final Provider<List<String>> scopesProvider;

  private final Provider<Map<String, String>> additionalParamsProvider;

  /**
   * Despite its name this holds the Provider of the SchedulerProvider that is passed to
   * AppAuthRepository as its last argument.
   */
  private final Provider<SchedulerProvider> settingsProvider;

  public AuthConfigFactory(
      Provider<Context> contextProvider, Provider<AppAuthStateStore> authStoreProvider,
      Provider<String> clientCredentialsUriProvider,
      Provider<String> authorizationEndpointProvider, Provider<String> issuerProvider,
      Provider<String> tokenEndpointProvider, Provider<String> redirectUrlProvider,
      Provider<String> userIdClaimProvider, Provider<String> clientIdProvider,
      Provider<List<String>> scopesProvider,
      Provider<Map<String, String>> additionalParamsProvider,
      Provider<SchedulerProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.authStoreProvider = authStoreProvider;
    this.clientCredentialsUriProvider = clientCredentialsUriProvider;
    this.authorizationEndpointProvider = authorizationEndpointProvider;
    this.issuerProvider = issuerProvider;
    this.tokenEndpointProvider = tokenEndpointProvider;
    this.redirectUrlProvider = redirectUrlProvider;
    this.userIdClaimProvider = userIdClaimProvider;
    this.clientIdProvider = clientIdProvider;
    this.scopesProvider = scopesProvider;
    this.additionalParamsProvider = additionalParamsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AppAuthRepository get() {
    // Every Provider is resolved on each call, in declaration order, before the repository is
    // built; a Provider that throws stops construction.
    return provideAuthConfig(contextProvider.get(), authStoreProvider.get(), clientCredentialsUriProvider.get(), authorizationEndpointProvider.get(), issuerProvider.get(), tokenEndpointProvider.get(), redirectUrlProvider.get(), userIdClaimProvider.get(), clientIdProvider.get(), scopesProvider.get(), additionalParamsProvider.get(), settingsProvider.get());
  }

  public static AuthConfigFactory create(Provider<Context> contextProvider,
      Provider<AppAuthStateStore> authStoreProvider,
      Provider<String> clientCredentialsUriProvider,
      Provider<String> authorizationEndpointProvider, Provider<String> issuerProvider,
      Provider<String> tokenEndpointProvider, Provider<String> redirectUrlProvider,
      Provider<String> userIdClaimProvider, Provider<String> clientIdProvider,
      Provider<List<String>> scopesProvider,
      Provider<Map<String, String>> additionalParamsProvider,
      Provider<SchedulerProvider> settingsProvider) {
    // Argument order mirrors the constructor exactly; with seven String providers side by side, a
    // reorder still compiles but wires the wrong endpoint or id into the repository.
    return new AuthConfigFactory(contextProvider, authStoreProvider, clientCredentialsUriProvider, authorizationEndpointProvider, issuerProvider, tokenEndpointProvider, redirectUrlProvider, userIdClaimProvider, clientIdProvider, scopesProvider, additionalParamsProvider, settingsProvider);
  }

  /**
   * Static so callers holding plain values can build the repository without Providers; it adds no
   * null check and passes every argument straight through, in the same order as the
   * AppAuthRepository constructor.
   */
  public static AppAuthRepository provideAuthConfig(Context context, AppAuthStateStore authStore,
      String clientCredentialsUri, String authorizationEndpoint, String issuer,
      String tokenEndpoint, String redirectUrl, String userIdClaim, String clientId,
      List<String> scopes, Map<String, String> additionalParams, SchedulerProvider settings) {
    return new AppAuthRepository(context, authStore, clientCredentialsUri, authorizationEndpoint, issuer, tokenEndpoint, redirectUrl, userIdClaim, clientId, scopes, additionalParams, settings);
  }
}
