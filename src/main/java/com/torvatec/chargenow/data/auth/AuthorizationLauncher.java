/*
 * Contract for an interactive login flow: it launches login from an Activity, handles the redirect
 * Intent, and reports the token and authorization status asynchronously.
 */
package com.torvatec.chargenow.data.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthorizationLauncher {

  @NotNull
  io.reactivex.rxjava3.core.Single<String> getToken();

  @NotNull
  AuthorizationAction getFinishAction();

  @NotNull
  io.reactivex.rxjava3.core.Single<Boolean> isAuthorized();

  /**
   * The emitter is nullable, so implementations must cope with no callback being supplied.
   */
  @NotNull
  AuthorizationAction handleRedirect(@NotNull Intent intent,
      @Nullable io.reactivex.rxjava3.core.SingleEmitter<Boolean> callback, @NotNull Context context);

  @NotNull
  String getSubscriptionKey();

  @NotNull
  AuthorizationAction launchLogin(@NotNull Activity activity);


  /**
   * Only one instance can exist, since the constructor is private and the static field creates it.
   */
  public final class InstanceHolder {

    static final InstanceHolder INSTANCE = new InstanceHolder();

    private InstanceHolder() {
    }
  }

  public interface AuthorizationAction {

    void execute();
  }
}
