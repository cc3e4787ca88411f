/*
 * Dagger factory that builds a new SelectedCarStoreImpl on each get from a provided UserCarStore,
 * with static helpers for generated code.
 */
package com.torvatec.chargenow.selectedcar;

import com.torvatec.chargenow.usercar.UserCarStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectedCarStoreFactory implements Factory<SelectedCarStoreImpl> {
    private final Provider<UserCarStore> repositoryProvider;

    public SelectedCarStoreFactory(Provider<UserCarStore> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SelectedCarStoreFactory create(Provider<UserCarStore> repositoryProvider) {
        return new SelectedCarStoreFactory(repositoryProvider);
    }

    public static SelectedCarStoreImpl newInstance(UserCarStore repository) {
        return new SelectedCarStoreImpl(repository);
    }

    @Override
    public SelectedCarStoreImpl get() {
        // The repository provider is queried on every get, and a new store with its own relay is
        // built each time.
        return newInstance(repositoryProvider.get());
    }
}
