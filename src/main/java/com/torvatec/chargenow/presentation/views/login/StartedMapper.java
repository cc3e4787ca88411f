/*
 * Maps every login request, whatever its intent and activity, to the shared Started state; one
 * stateless instance serves all calls.
 */
package com.torvatec.chargenow.presentation.views.login;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;

final class StartedMapper<T, R> implements Function<Pair<? extends Intent, ? extends Activity>, LoginState.Started> {

   public static final StartedMapper INSTANCE = new StartedMapper<>();


   @Override
   public final LoginState.Started apply(Pair<? extends Intent, ? extends Activity> request) {
      return LoginState.Started.INSTANCE;
   }
}
