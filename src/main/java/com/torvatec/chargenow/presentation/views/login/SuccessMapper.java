/*
 * Turns the combined sign-in and registration outcome into a state: true gives Success and false
 * gives Idle, so a failed sign-in and an unregistered user look the same.
 */
package com.torvatec.chargenow.presentation.views.login;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class SuccessMapper<T, R> implements Function<Boolean, LoginState> {

   public static final SuccessMapper INSTANCE = new SuccessMapper<>();


   @Override
   public final LoginState apply(Boolean success) {
      Intrinsics.checkNotNullExpressionValue(success, "success");
      LoginState state;
      if(success.booleanValue()) {
         state = (LoginState)LoginState.Success.INSTANCE;
      } else {
         state = (LoginState)LoginState.Idle.INSTANCE;
      }

      return state;
   }
}
