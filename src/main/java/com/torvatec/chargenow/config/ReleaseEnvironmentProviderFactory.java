/*
 * Dagger factory that hands out a new ReleaseEnvironmentProvider on each request, with the factory
 * itself held as a lazy single instance.
 */
package com.torvatec.chargenow.config;

import dagger.internal.Factory;

public final class ReleaseEnvironmentProviderFactory implements Factory<ReleaseEnvironmentProvider> {

    /**
     * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, once, without
     * explicit locking.
     */
    private static final class InstanceHolder {
        private static final ReleaseEnvironmentProviderFactory INSTANCE;

        static {

            INSTANCE = new ReleaseEnvironmentProviderFactory();
        }

    }

    public static ReleaseEnvironmentProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ReleaseEnvironmentProvider newInstance() {
        return new ReleaseEnvironmentProvider();
    }

    @Override
    public ReleaseEnvironmentProvider get() {
        // Returns a new provider each time; the provider has no state, so the instances behave the
        // same.
        return newInstance();
    }
}
