/*
 * Dagger factory that builds UserAuthenticatorImpl from three providers: a UserService, an
 * AuthorizationLauncher and a SchedulerProvider. get() resolves all three afresh on each call and
 * forwards them through newInstance, whose argument order must match the UserAuthenticatorImpl
 * constructor. create only wraps the providers and resolves none of them.
 */
package com.torvatec.chargenow.user;

import com.torvatec.chargenow.data.auth.AuthorizationLauncher;
import com.torvatec.chargenow.config.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAuthenticatorFactory implements Factory<UserAuthenticatorImpl> {
    private final Provider<UserService> userServiceProvider;
    private final Provider<AuthorizationLauncher> authenticationRepositoryProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public UserAuthenticatorFactory(Provider<UserService> userServiceProvider, Provider<AuthorizationLauncher> authenticationRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.userServiceProvider = userServiceProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    /**
     * Returns a new UserAuthenticatorImpl on every call; no instance is kept here.
     */
    public UserAuthenticatorImpl get() {
        return newInstance(this.userServiceProvider.get(), this.authenticationRepositoryProvider.get(), this.schedulerProviderProvider.get());
    }

    public static UserAuthenticatorFactory create(Provider<UserService> userServiceProvider, Provider<AuthorizationLauncher> authenticationRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        return new UserAuthenticatorFactory(userServiceProvider, authenticationRepositoryProvider, schedulerProviderProvider);
    }

    /**
     * Lets callers build the implementation directly from ready values, bypassing the providers.
     */
    public static UserAuthenticatorImpl newInstance(UserService userService, AuthorizationLauncher authenticationRepository, SchedulerProvider schedulerProvider) {
        return new UserAuthenticatorImpl(userService, authenticationRepository, schedulerProvider);
    }
}
