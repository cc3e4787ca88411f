/*
 * Contract giving a header value asynchronously, a fixed subscription key, and a way to drop
 * authorization.
 */
package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthorizationProvider {

  @NotNull
  io.reactivex.rxjava3.core.Single<String> getAuthorizationHeader();

  @NotNull
  String getSubscriptionKey();

  void clearAuthorization();
}
