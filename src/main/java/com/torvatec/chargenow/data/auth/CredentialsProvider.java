/*
 * Contract for asynchronously obtaining credential bundles: a combined set, a DCS pair and an OEM
 * token, each held in a nested class whose fields are final and set once.
 */
package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;

public interface CredentialsProvider {

  @NotNull
  io.reactivex.rxjava3.core.Single<AuthorizationCredentials> getCredentials();

  @NotNull
  io.reactivex.rxjava3.core.Single<DcsCredentials> getDcsCredentials();

  @NotNull
  io.reactivex.rxjava3.core.Single<OemCredentials> getOemCredentials();

  /**
   * Combined holder exposing the OEM authentication token, the OEM subscription key and the DCS
   * authorization token.
   */
  public final class AuthorizationCredentials {

    @NotNull
    private final String oemAuthenticationToken;

    @NotNull
    private final String oemSubscriptionKey;

    @NotNull
    private final String dcsAuthorizationToken;

    @NotNull
    public final String getDcsAuthorizationToken() {
      return this.dcsAuthorizationToken;
    }

    @NotNull
    public final String getOemAuthenticationToken() {
      return this.oemAuthenticationToken;
    }

    @NotNull
    public final String getOemSubscriptionKey() {
      return this.oemSubscriptionKey;
    }

    /**
     * All arguments are positional Strings of one type, so their order must match the parameter
     * names.
     */
    public AuthorizationCredentials(@NotNull String oemAuthenticationToken,
        @NotNull String oemSubscriptionKey,
        @NotNull String dcsAuthorizationToken,
        @NotNull String dcsSubscriptionKey) {
      this.oemAuthenticationToken = oemAuthenticationToken;
      this.oemSubscriptionKey = oemSubscriptionKey;
      this.dcsAuthorizationToken = dcsAuthorizationToken;
    }

  }

  /**
   * Pairs a DCS authorization token with a DCS subscription key.
   */
  public final class DcsCredentials {

    @NotNull
    private final String dcsAuthorizationToken;

    @NotNull
    private final String dcsSubscriptionKey;

    @NotNull
    public final String getDcsAuthorizationToken() {
      return this.dcsAuthorizationToken;
    }

    @NotNull
    public final String getDcsSubscriptionKey() {
      return this.dcsSubscriptionKey;
    }

    /**
     * The token comes first and the subscription key second.
     */
    public DcsCredentials(@NotNull String dcsAuthorizationToken, @NotNull String dcsSubscriptionKey) {
      this.dcsAuthorizationToken = dcsAuthorizationToken;
      this.dcsSubscriptionKey = dcsSubscriptionKey;
    }
  }

  /**
   * Holder exposing only the OEM authentication token.
   */
  public final class OemCredentials {

    @NotNull
    private final String oemAuthenticationToken;

    @NotNull
    public final String getOemAuthenticationToken() {
      return this.oemAuthenticationToken;
    }

    public OemCredentials(@NotNull String oemAuthenticationToken, @NotNull String oemSubscriptionKey) {
      this.oemAuthenticationToken = oemAuthenticationToken;
    }
  }
}
