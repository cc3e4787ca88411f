package com.torvatec.chargenow.presentation.views.login;

/**
 * Assigns LoginActivity's fields directly, so they must stay visible in this package.
 */
public final class LoginActivityInjector {

   public static void injectPresenter(LoginActivity instance, LoginController presenter) {
      instance.presenter = presenter;
   }

   public static void injectDisposables(LoginActivity instance, j.a.a.c.a disposables) {
      instance.disposables = disposables;
   }
}
