/*
 * Implements UserAuthenticator by delegating each step to the AuthorizationLauncher, with
 * UserService used only when signing out. Sign-in starts through launchLogin. Its result comes
 * back through signInWithIntent, where the launcher's redirect handling drives a Single. Sign-out
 * clears the user session before running the launcher's finish action.
 */
package com.torvatec.chargenow.user;

import android.app.Activity;
import android.content.Intent;

import com.torvatec.chargenow.data.auth.AuthorizationLauncher;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.exception.ActivityNotFoundError;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class UserAuthenticatorImpl implements UserAuthenticator {

    private final UserService userService;
    private final AuthorizationLauncher authenticationRepository;

    @NotNull
    private final SchedulerProvider schedulerProvider;

    public UserAuthenticatorImpl(@NotNull UserService userService, @NotNull AuthorizationLauncher authenticationRepository, @NotNull SchedulerProvider schedulerProvider) {
        this.userService = userService;
        this.authenticationRepository = authenticationRepository;
        this.schedulerProvider = schedulerProvider;
    }

    public void startSignIn(@NotNull Activity activity) throws ActivityNotFoundError {
        this.authenticationRepository.launchLogin(activity).execute();
    }

    public Flowable<Boolean> isAuthenticated() {
        // Adapts the launcher's isAuthorized result to a Flowable to match the interface's return
        // type.
        Flowable<Boolean> authenticated = this.authenticationRepository.isAuthorized().toFlowable();
        return authenticated;
    }

    public Single<Boolean> signInWithIntent(@NotNull final Intent intent, @NotNull final Activity activity) {
        // Deferred: the redirect is handled only when the Single is subscribed, once per
        // subscription. The subscriber never emits itself; the launcher receives the emitter and
        // must signal a value or an error through it, otherwise the Single never completes.
        Single<Boolean> single = Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(SingleEmitter<Boolean> emitter) {
                getAuthenticationRepository(UserAuthenticatorImpl.this).handleRedirect(intent, emitter, activity).execute();
            }
        });
        return single;
    }

    /**
     * Runs eagerly on call, not on subscription: the session is cleared and the finish action
     * executed before an already-completed Single is returned.
     */
    public Single<Unit> signOut() {
        this.userService.clearSession();
        this.authenticationRepository.getFinishAction().execute();
        Single<Unit> single = Single.just(Unit.INSTANCE);
        return single;
    }

    // Accessor used by the anonymous subscriber in signInWithIntent.
    public static final AuthorizationLauncher getAuthenticationRepository(UserAuthenticatorImpl authenticator) {
        return authenticator.authenticationRepository;
    }
}
