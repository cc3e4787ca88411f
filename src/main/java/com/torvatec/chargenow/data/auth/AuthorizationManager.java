/*
 * Supplies authorization header values by caching one AuthorizationState and requesting a new one
 * through the client credentials grant when none is held or it nears expiry. Every success
 * replaces the state in memory and in the repository, and any failure clears both. A header
 * request runs fetchAuthorizationState, which checks isTokenValid, then maps the state through
 * AuthorizationHeaderFormatter.
 */
package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.exception.MessageRuntimeError;

public final class AuthorizationManager implements AuthorizationProvider {

  /**
   * Null means the next header request goes to the network.
   */
  private AuthorizationState currentState;

  private final IAuthorizationApi api;

  private final AuthorizationStateRepository stateRepository;

  private final SchedulerProvider schedulerProvider;

  private final String clientId;

  private final String clientSecret;

  private final String publicSubscriptionKey;

  private final String resourceUri;

  @Override
  @NotNull
  public io.reactivex.rxjava3.core.Single<String> getAuthorizationHeader() {
    io.reactivex.rxjava3.core.Single header = this.fetchAuthorizationState().map(AuthorizationHeaderFormatter.INSTANCE);
    return header;
  }

  @Override
  @NotNull
  public String getSubscriptionKey() {
    return this.publicSubscriptionKey;
  }

  @Override
  public void clearAuthorization() {
    stateRepository.clear();
    currentState = null;
  }

  /**
   * Returns false when no state is held or it is near expiry, and in the expired case also clears
   * stored and in-memory state. expiresOn is in seconds: for expiresOn 1000 the cutoff is 940000
   * ms, so at 940000 ms or later the token counts as expired.
   */
  private final boolean isTokenValid() {
    if (currentState == null) {
      return false;
    }
    // The token is treated as expired one minute before its actual expiry.
    long expiryTime = (currentState.getExpiresOn() - 60L) * 1000L;
    org.joda.time.base.AbstractInstant now = org.joda.time.DateTime.now();
    long nowMillis = now.getMillis();
    if (expiryTime <= nowMillis) {
      clearAuthorization();
      return false;
    }

    return true;
  }

  private final io.reactivex.rxjava3.core.Single<AuthorizationState> fetchAuthorizationState() {
    // A valid cached state is wrapped in a successful Response so both branches share
    // handleResponse; only the network call is moved to the IO scheduler.
    io.reactivex.rxjava3.core.Single source = this.isTokenValid() ? io.reactivex.rxjava3.core.Single.just(Response.success(currentState))
        : this.api
            .getAuthToken(clientId, clientSecret, "client_credentials",
                resourceUri).subscribeOn(schedulerProvider.getIoScheduler());

    io.reactivex.rxjava3.core.Single result = source.map(new io.reactivex.rxjava3.functions.Function<Response<AuthorizationState>, AuthorizationState>() {

      @Override
      public final AuthorizationState apply(Response<AuthorizationState> response) {
        AuthorizationState state = AuthorizationManager.this.handleResponse(response);

        return state;
      }
    });

    return result;
  }

  /**
   * A MessageRuntimeError thrown inside the map reaches subscribers as an error of the Single. A
   * cached state passed through here is saved again unchanged.
   */
  private final AuthorizationState handleResponse(Response<AuthorizationState> response) {
    if (response != null && response.isSuccessful() && response.body() != null) {
      AuthorizationState successResponse = response.body();
      stateRepository.save(successResponse);
      currentState = successResponse;
      return successResponse;
    }

    stateRepository.clear();
    currentState = null;
    throw new MessageRuntimeError("DCS authorization failed.");
  }

  public AuthorizationManager(@NotNull IAuthorizationApi authorizationApi,
      @NotNull AuthorizationStateRepository authorizationStateRepository,
      @NotNull SchedulerProvider schedulerProvider,
      @NotNull String clientId,
      @NotNull String clientSecret,
      @NotNull String publicSubscriptionKey,
      @NotNull String resourceUri) {
    super();

    this.api = authorizationApi;
    this.stateRepository = authorizationStateRepository;
    this.schedulerProvider = schedulerProvider;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.publicSubscriptionKey = publicSubscriptionKey;
    this.resourceUri = resourceUri;
    // Seeding from the repository lets a token saved earlier be reused until it nears expiry.
    this.currentState = authorizationStateRepository.load();
  }
}
