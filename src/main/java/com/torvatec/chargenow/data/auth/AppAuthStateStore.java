/*
 * Contract for keeping one AppAuth AuthState: save it, reset it, or read it back, where reading
 * may yield null.
 */
package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppAuthStateStore {

  boolean saveAuthState(@NotNull net.openid.appauth.AuthState authState);

  boolean resetAuthState();

  @Nullable
  net.openid.appauth.AuthState getAuthState();

}
