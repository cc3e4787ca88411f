/*
 * Supplies UserSessionManager instances to Dagger from six injected providers, one per constructor
 * argument of the manager. get() resolves every provider on each call and hands the values to
 * newInstance, which passes them by position to the UserSessionManager constructor. The order of
 * the six arguments in get(), create and newInstance must therefore stay in step. Field names do
 * not match the types they hold, so go by each Provider's type parameter when rewiring.
 */
package com.torvatec.chargenow.user;

import com.torvatec.chargenow.data.auth.AuthorizationLauncher;
import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.preferences.session.UserSessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceSessionFactory implements Factory<UserSessionManager> {

    private final Provider<CredentialsProvider> userProvider;
    private final Provider<AuthorizationLauncher> authenticationRepositoryProvider;
    private final Provider<IOpenInformerService> accountProvider;
    private final Provider<UserSessionStore> settingsProvider;
    private final Provider<ChargingProvider> accountTypeProvider;
    /**
     * Its value becomes the privacyPolicyUrl argument of newInstance, the only plain String among
     * the six arguments.
     */
    private final Provider<String> stringProvider;

    public ServiceSessionFactory(Provider<CredentialsProvider> userProvider, Provider<AuthorizationLauncher> authenticationRepositoryProvider, Provider<IOpenInformerService> accountProvider, Provider<UserSessionStore> settingsProvider, Provider<ChargingProvider> accountTypeProvider, Provider<String> stringProvider) {
        this.userProvider = userProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.accountTypeProvider = accountTypeProvider;
        this.stringProvider = stringProvider;
    }

    /**
     * Each call asks all six providers again and constructs a new UserSessionManager; nothing is
     * cached here.
     */
    public UserSessionManager get() {
        return newInstance(this.userProvider.get(), this.authenticationRepositoryProvider.get(), this.accountProvider.get(), this.settingsProvider.get(), this.accountTypeProvider.get(), this.stringProvider.get());
    }

    public static ServiceSessionFactory create(Provider<CredentialsProvider> userProvider, Provider<AuthorizationLauncher> authenticationRepositoryProvider, Provider<IOpenInformerService> accountProvider, Provider<UserSessionStore> settingsProvider, Provider<ChargingProvider> accountTypeProvider, Provider<String> stringProvider) {
        return new ServiceSessionFactory(userProvider, authenticationRepositoryProvider, accountProvider, settingsProvider, accountTypeProvider, stringProvider);
    }

    /**
     * Builds the manager directly without providers; the arguments map one-to-one, in this order,
     * onto the UserSessionManager constructor.
     */
    public static UserSessionManager newInstance(CredentialsProvider credentialsProvider, AuthorizationLauncher authenticationRepository, IOpenInformerService openInformerService, UserSessionStore userSessionStore, ChargingProvider chargingProvider, String privacyPolicyUrl) {
        return new UserSessionManager(credentialsProvider, authenticationRepository, openInformerService, userSessionStore,chargingProvider,privacyPolicyUrl);
    }
}
