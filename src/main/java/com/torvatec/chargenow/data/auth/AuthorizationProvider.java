package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;

/**
 * For AuthorizationManager, clearAuthorization makes the next header request fetch a new token.
 */
public interface AuthorizationProvider {

  @NotNull
  j.a.a.b.x<String> getAuthorizationHeader();

  @NotNull
  String getSubscriptionKey();

  void clearAuthorization();
}
