/*
 * Dagger factory that builds DefaultFilterStore from a TechnicalRepository provider. Each get()
 * asks the provider for a repository and constructs a new store, so every call returns a separate
 * instance with empty staged switches and no staged power. create and newInstance are the static
 * entry points used to build the factory and the store.
 */
package com.torvatec.chargenow.filter.state;

import com.torvatec.chargenow.data.cpo.TechnicalRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultFilterStoreFactory implements Factory<DefaultFilterStore> {
    private final Provider<TechnicalRepository> repositoryProvider;

    public DefaultFilterStoreFactory(Provider<TechnicalRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public DefaultFilterStore get() {
        return newInstance(this.repositoryProvider.get());
    }

    public static DefaultFilterStoreFactory create(Provider<TechnicalRepository> provider) {
        return new DefaultFilterStoreFactory(provider);
    }

    public static DefaultFilterStore newInstance(TechnicalRepository technicalRepository) {
        return new DefaultFilterStore(technicalRepository);
    }
}
