/*
 * Contract for starting sign-in, watching sign-in state, completing sign-in from a returned
 * Intent, and signing out.
 */
package com.torvatec.chargenow.user;

import android.app.Activity;
import android.content.Intent;

import com.torvatec.chargenow.exception.ActivityNotFoundError;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface UserAuthenticator {
    void startSignIn(@NotNull Activity activity) throws ActivityNotFoundError;

    @NotNull
    Flowable<Boolean> isAuthenticated();

    /**
     * The Intent is handed to the launcher's redirect handling in UserAuthenticatorImpl.
     */
    @NotNull
    Single<Boolean> signInWithIntent(@NotNull Intent intent, @NotNull Activity activity);

    @NotNull
    Single<Unit> signOut();
}
