/*
 * Dagger factory for GoogleMapsIntentFactory; its own instance is created lazily through
 * InstanceHolder on the first getInstance call, while get and newInstance return a new factory
 * each time.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import dagger.internal.Factory;

public final class GoogleMapsIntentFactoryProvider implements Factory<GoogleMapsIntentFactory> {
    private static final class InstanceHolder {
        private static final GoogleMapsIntentFactoryProvider INSTANCE = new GoogleMapsIntentFactoryProvider();
    }

    public static GoogleMapsIntentFactoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static GoogleMapsIntentFactory newInstance() {
        return new GoogleMapsIntentFactory();
    }

    @Override
    public GoogleMapsIntentFactory get() {
        return newInstance();
    }
}
