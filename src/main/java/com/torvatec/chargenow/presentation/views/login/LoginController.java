/*
 * Contract for the login screen: the view subscribes to observeState, starts sign-in with login,
 * then passes the returned authorization intent to handleAuthResponse.
 */
package com.torvatec.chargenow.presentation.views.login;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface LoginController {
   @NotNull
   Flowable<LoginState> observeState();

   void login(@NotNull Activity activity);

   void handleAuthResponse(@NotNull Intent intent, @NotNull Activity activity);
}
