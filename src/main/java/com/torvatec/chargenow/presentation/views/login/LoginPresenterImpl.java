/*
 * Drives the login screen by turning sign-in steps into a stream of LoginState values. login
 * starts the external sign-in. Later, handleAuthResponse routes the returned intent to
 * loginRequests, which feeds both a Started signal and the sign-in and registration check, or
 * routes an authorization error to stateErrors. observeState merges these three streams onto the
 * main thread. Both relays are PublishRelays and keep nothing, so the Flowable from observeState
 * must be subscribed before handleAuthResponse runs, or the response is dropped.
 */
package com.torvatec.chargenow.presentation.views.login;

import android.app.Activity;
import android.content.Intent;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserAuthenticator;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.exception.IllegalArgumentError;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

import org.jetbrains.annotations.NotNull;

public final class LoginPresenterImpl implements LoginController {

   private final UserService userService;
   private final SchedulerProvider schedulerProvider;
   private final FeatureFlagService featureFlagService;
   private final ChargingProvider brand;
   private final UserAuthenticator userAuthenticationService;
   /**
    * Captured once at construction from the default locale, for example "en_US", and passed to
    * isUserRegistered; later locale changes are not picked up.
    */
   @NotNull
   private final String locale;
   /**
    * Carries each authorization response together with its activity; stateStream and startedStream
    * subscribe to it separately, so one request reaches both.
    */
   private final com.jakewharton.rxrelay3.PublishRelay<Pair<Intent, Activity>> loginRequests;
   /**
    * Carries authorization errors parsed from the response intent; these skip sign-in and go
    * straight to toLoginState.
    */
   private final com.jakewharton.rxrelay3.PublishRelay<Throwable> stateErrors;
   @NotNull
   private final Flowable<LoginState> stateStream;
   @NotNull
   private final Flowable<LoginState.Started> startedStream;
   @NotNull
   private final Flowable<LoginState> errorStream;
   @NotNull
   private final List<Flowable<? extends LoginState>> sources;

   public LoginPresenterImpl(@NotNull UserService userService, @NotNull SchedulerProvider schedulerProvider, @NotNull FeatureFlagService featureFlagService, @NotNull ChargingProvider brand, @NotNull UserAuthenticator userAuthenticationService) {
      Intrinsics.checkNotNullParameter(userService, "userService");
      Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
      Intrinsics.checkNotNullParameter(featureFlagService, "featureFlagService");
      Intrinsics.checkNotNullParameter(brand, "brand");
      Intrinsics.checkNotNullParameter(userAuthenticationService, "userAuthenticationService");
      this.userService = userService;
      this.schedulerProvider = schedulerProvider;
      this.featureFlagService = featureFlagService;
      this.brand = brand;
      this.userAuthenticationService = userAuthenticationService;
      String defaultLocale = Locale.getDefault().toString();
      Intrinsics.checkNotNullExpressionValue(defaultLocale, "Locale.getDefault().toString()");
      this.locale = defaultLocale;
      this.loginRequests = com.jakewharton.rxrelay3.PublishRelay.create();
      this.stateErrors = com.jakewharton.rxrelay3.PublishRelay.create();
      // LATEST keeps only the newest pending item when a subscriber falls behind, so older
      // requests or errors are dropped.
      BackpressureStrategy strategy = BackpressureStrategy.LATEST;
      // sign in with the auth response, then check the user's registration; the relay is subscribed at once and the work
      // moves to IO, so a response handed on right after subscribing is not lost
      Flowable<LoginState> states = this.loginRequests.toFlowable(strategy).observeOn(schedulerProvider.getIoScheduler()).switchMapSingle(new Function<Pair<? extends Intent, ? extends Activity>, SingleSource<? extends Boolean>>() {
         @Override
         public final SingleSource<? extends Boolean> apply(Pair<? extends Intent, ? extends Activity> request) {
            Intent intent = request.getFirst();
            Activity act = request.getSecond();
            return LoginPresenterImpl.access$getUserAuthenticationService$p(LoginPresenterImpl.this).signInWithIntent(intent, act);
         }
      }).flatMapSingle(new Function<Boolean, SingleSource<? extends Boolean>>() {
         @Override
         public final SingleSource<? extends Boolean> apply(Boolean success) {
            Intrinsics.checkNotNullExpressionValue(success, "success");
            UserService service;
            Single result;
            // Only a successful sign-in leads to the registration check; a failed one becomes
            // false and therefore Idle through SuccessMapper.
            if(success.booleanValue()) {
               service = LoginPresenterImpl.access$getUserService$p(LoginPresenterImpl.this);
               result = service.isUserRegistered(LoginPresenterImpl.access$getLocale$p(LoginPresenterImpl.this));
            } else {
               result = Single.just(Boolean.FALSE);
            }

            return result;
         }
      }).map(SuccessMapper.INSTANCE).onErrorReturn(new Function<Throwable, LoginState>() {
         @Override
         public final LoginState apply(Throwable e) {
            return LoginPresenterImpl.access$toLoginState(LoginPresenterImpl.this, e);
         }
      });
      this.stateStream = states;
      // Emits Started for each request without waiting for the IO work, on the thread that calls
      // handleAuthResponse.
      Flowable<LoginState.Started> started = this.loginRequests.toFlowable(strategy).map(StartedMapper.INSTANCE);
      this.startedStream = started;
      Flowable<LoginState> errors = this.stateErrors.toFlowable(strategy).map(new Function<Throwable, LoginState>() {
         @Override
         public final LoginState apply(Throwable e) {
            return LoginPresenterImpl.access$toLoginState(LoginPresenterImpl.this, e);
         }
      });
      this.errorStream = errors;
      // Each subscription to observeState subscribes to all three streams anew; they share only
      // the two relays.
      Flowable[] streams = new Flowable[]{this.stateStream, this.startedStream, this.errorStream};
      this.sources = CollectionsKt.listOf(streams);
   }

   /**
    * Static bridges that let the anonymous Function classes above reach this instance's private
    * members.
    */
   public static final UserService access$getUserService$p(LoginPresenterImpl $this) {
      return $this.userService;
   }

   @NotNull
   public static final String access$getLocale$p(LoginPresenterImpl $this) {
      return $this.locale;
   }

   public static final UserAuthenticator access$getUserAuthenticationService$p(LoginPresenterImpl $this) {
      return $this.userAuthenticationService;
   }

   public static final LoginState access$toLoginState(LoginPresenterImpl $this, Throwable it) {
      return $this.toLoginState(it);
   }

   @Override
   @NotNull
   public Flowable<LoginState> observeState() {
      // merge interleaves the three streams in arrival order, and observeOn delivers every state
      // on the main thread for the view.
      Flowable merged = Flowable.merge(this.sources).observeOn(this.schedulerProvider.getMainThreadScheduler());
      Intrinsics.checkNotNullExpressionValue(merged, "Flowable.merge(sources).…er.mainThreadScheduler())");
      return merged;
   }

   @Override
   public void login(@NotNull Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      try {
         this.userAuthenticationService.startSignIn(activity);
      } catch (Exception ex) {
         // just do no-op if sign-in fails
      }

   }

   @Override
   public void handleAuthResponse(@NotNull Intent intent, @NotNull Activity activity) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      Intrinsics.checkNotNullParameter(activity, "activity");
      // fromIntent returns null when the intent lacks that part. An intent with neither a response
      // nor an error is ignored, and a response wins if both are present.
      AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(intent);
      AuthorizationException authException = AuthorizationException.fromIntent(intent);
      if(authResponse != null) {
         this.loginRequests.accept(new Pair<>(intent, activity));
      } else if(authException != null) {
         this.stateErrors.accept(authException);
      }

   }

   // maps a sign-in error to the state shown on the login screen
   private final LoginState toLoginState(Throwable error) {
      // The invalid-state result needs both the feature flag and this exact message text; a null
      // error or any other message falls through.
      if(this.featureFlagService.isInvalidStateHandlingEnabled() && Intrinsics.areEqual(error != null? error.getMessage(): null, "Response state param did not match request state")) {
         return (LoginState)LoginState.InvalidState.INSTANCE;
      } else {
         String msg;
         boolean showAddContractButton;
         LoginState state;
         // Only an IllegalArgumentError produces the no-contract dialog; every other error,
         // including null, ends as Idle.
         if(error instanceof IllegalArgumentError) {
            ChargingProvider provider = this.brand;
            // The brand picks the dialog text. Cases 1 to 7 use the general no-contract text and
            // show the add-contract button, while cases 8 to 11 use the fleet text without it. An
            // unmapped provider reads 0 and throws NoWhenBranchMatchedException.
            switch(BrandMappings.$EnumSwitchMapping$0[provider.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
               msg = ResourceHelper.getString$default(ResourceHelper.INSTANCE, com.torvatec.chargenow.R.string.dialog_text_no_contract_linked, null, 2, null);
               showAddContractButton = true;
               break;
            case 8:
            case 9:
            case 10:
            case 11:
               msg = ResourceHelper.getString$default(ResourceHelper.INSTANCE, com.torvatec.chargenow.R.string.dialog_text_no_contract_linked_fleets, null, 2, null);
               showAddContractButton = false;
               break;
            default:
               throw new NoWhenBranchMatchedException();
            }

            state = new LoginState.NoContractsError(msg, showAddContractButton);
         } else {
            state = (LoginState)LoginState.Idle.INSTANCE;
         }

         return state;
      }
   }
}
