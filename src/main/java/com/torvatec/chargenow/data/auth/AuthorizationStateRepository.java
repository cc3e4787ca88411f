/*
 * Persistence contract for one AuthorizationState; load may return null, and save and clear report
 * success as booleans.
 */
package com.torvatec.chargenow.data.auth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthorizationStateRepository {

  boolean save(@NotNull AuthorizationState authorizationState);

  @Nullable
  AuthorizationState load();

  boolean clear();
}
