/*
 * Hands a LoginActivity its dependencies by assigning the presenter and the subscription container
 * directly to its fields.
 */
package com.torvatec.chargenow.presentation.views.login;

public final class LoginActivityInjector {

   public static void injectPresenter(LoginActivity instance, LoginController presenter) {
      instance.viewModel = presenter;
   }

   public static void injectDisposables(LoginActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
      instance.subscriptions = disposables;
   }
}
