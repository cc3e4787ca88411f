/*
 * Dagger factory that builds an AuthorizationManager from seven providers. create and the
 * constructor only store the providers, get resolves them, and newInstance performs the
 * construction directly, so it can also be called without any providers.
 */
package com.torvatec.chargenow.data.auth;

import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthorizationManagerFactory implements Factory<AuthorizationManager> {

  private final Provider<IAuthorizationApi> authorizationApiProvider;

  private final Provider<AuthorizationStateRepository> stateRepositoryProvider;

  /**
   * Supplies the SchedulerProvider whose IO scheduler runs the token request.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<String> publicSubscriptionKeyProvider;

  private final Provider<String> resourceUriProvider;

  private final Provider<String> clientSecretProvider;

  private final Provider<String> clientIdProvider;

  /**
   * Arguments arrive as client id, client secret, subscription key and resource URI, matching the
   * AuthorizationManager constructor rather than the field declaration order.
   */
  public AuthorizationManagerFactory(Provider<IAuthorizationApi> authorizationApiProvider,
      Provider<AuthorizationStateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> clientIdProvider,
      Provider<String> clientSecretProvider,
      Provider<String> publicSubscriptionKeyProvider,
      Provider<String> resourceUriProvider) {
    super();

    this.authorizationApiProvider = authorizationApiProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.clientIdProvider = clientIdProvider;
    this.clientSecretProvider = clientSecretProvider;
    this.publicSubscriptionKeyProvider = publicSubscriptionKeyProvider;
    this.resourceUriProvider = resourceUriProvider;
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static AuthorizationManagerFactory create(
      Provider<IAuthorizationApi> authorizationApiProvider,
      Provider<AuthorizationStateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> clientIdProvider,
      Provider<String> clientSecretProvider,
      Provider<String> publicSubscriptionKeyProvider,
      Provider<String> resourceUriProvider) {
    return new AuthorizationManagerFactory(authorizationApiProvider, stateRepositoryProvider,
        schedulerProvider, clientIdProvider, clientSecretProvider,
        publicSubscriptionKeyProvider, resourceUriProvider);
  }

  @Override
  public AuthorizationManager get() {

    return newInstance(
        this.authorizationApiProvider.get(),
        this.stateRepositoryProvider.get(),
        this.schedulerProvider.get(),
        this.clientIdProvider.get(),
        this.clientSecretProvider.get(),
        this.publicSubscriptionKeyProvider.get(),
        this.resourceUriProvider.get());
  }

  /**
   * Arguments pass straight through; swapping any of the four String arguments would still
   * compile, since they share one type.
   */
  public static AuthorizationManager newInstance(IAuthorizationApi authorizationApi,
      AuthorizationStateRepository stateRepository,
      SchedulerProvider schedulerProvider,
      String clientId,
      String clientSecret,
      String publicSubscriptionKey, String resourceUri) {
    return new AuthorizationManager(authorizationApi, stateRepository, schedulerProvider, clientId,
        clientSecret,
        publicSubscriptionKey, resourceUri);
  }
}
