/*
 * Dagger factory for IdmVersionMigration. It holds one Provider for each dependency and, on each
 * get, resolves all three and builds a new migration through newInstance. The static create and
 * newInstance methods let generated component code build the factory, or the migration directly,
 * without going through get.
 */
package com.torvatec.chargenow.config;

import android.content.SharedPreferences;

import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.data.auth.AuthorizationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdmVersionMigrationFactory implements Factory<IdmVersionMigration> {
    /**
     * These providers are stored unresolved; they are only asked for their values inside get.
     */
    private final Provider<AuthorizationProvider> authorizationRepositoryProvider;
    private final Provider<UserService> userServiceProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public IdmVersionMigrationFactory(Provider<AuthorizationProvider> authorizationRepositoryProvider,
                                      Provider<UserService> userServiceProvider,
                                      Provider<SharedPreferences> sharedPreferencesProvider) {
        this.authorizationRepositoryProvider = authorizationRepositoryProvider;
        this.userServiceProvider = userServiceProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Same as the constructor; the static form lets generated code create the factory without
     * calling new.
     */
    public static IdmVersionMigrationFactory create(Provider<AuthorizationProvider> authorizationRepositoryProvider,
                                                    Provider<UserService> userServiceProvider,
                                                    Provider<SharedPreferences> sharedPreferencesProvider) {
        return new IdmVersionMigrationFactory(
                authorizationRepositoryProvider, userServiceProvider, sharedPreferencesProvider);
    }

    /**
     * Builds a migration from already resolved dependencies, bypassing the providers.
     */
    public static IdmVersionMigration newInstance(AuthorizationProvider authorizationRepository,
                                                  UserService userService,
                                                  SharedPreferences sharedPreferences) {
        return new IdmVersionMigration(authorizationRepository, userService, sharedPreferences);
    }

    @Override
    public IdmVersionMigration get() {
        // The providers are queried again on every call, so whether the dependencies are shared
        // depends on how they are bound, while the migration object itself is always new.
        return newInstance(
                authorizationRepositoryProvider.get(), userServiceProvider.get(), sharedPreferencesProvider.get());
    }
}
