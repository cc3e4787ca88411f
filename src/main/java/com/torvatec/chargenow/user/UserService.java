/*
 * Operations on the signed-in user and their contracts, most of them returned as RxJava Singles.
 */
package com.torvatec.chargenow.user;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserService {
    @Nullable
    Contract getCurrentUser();

    @NotNull
    Single<Unit> updateUser(@NotNull Contract contract);

    @NotNull
    Single<User> fetchUser();

    @NotNull
    Single<List<Contract>> fetchAllUsers();

    @NotNull
    Single<Boolean> isUserRegistered(@NotNull String oemId);

    /**
     * Called by UserAuthenticatorImpl.signOut before the launcher's finish action runs.
     */
    void clearSession();

    /**
     * Nullable, unlike observeUserId, which wraps the id in a Single.
     */
    @Nullable
    String getCurrentUserId();

    @NotNull
    Single<String> observeUserId();

    void deleteUser();
}
