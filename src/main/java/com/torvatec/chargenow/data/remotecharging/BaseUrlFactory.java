/*
 * Supplies the remote charging base URL. Each get reads the environment URL from its provider and
 * passes it to RemoteChargingModule.buildBaseUrl, so the result follows whatever that provider
 * returns at the time of the call.
 */
package com.torvatec.chargenow.data.remotecharging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseUrlFactory implements Factory<String> {
    private final RemoteChargingModule module;

    private final Provider<String> dcsEnvironmentUrlProvider;

    public BaseUrlFactory(RemoteChargingModule module, Provider<String> dcsEnvironmentUrlProvider) {
        this.module = module;
        this.dcsEnvironmentUrlProvider = dcsEnvironmentUrlProvider;
    }

    @Override
    public String get() {
        return provideBaseUrl(module, dcsEnvironmentUrlProvider.get());
    }

    public static BaseUrlFactory create(RemoteChargingModule module,
                                        Provider<String> dcsEnvironmentUrlProvider) {
        return new BaseUrlFactory(module, dcsEnvironmentUrlProvider);
    }

    public static String provideBaseUrl(RemoteChargingModule instance,
                                        String dcsEnvironmentUrl) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so a caller never receives a null URL.
        return Preconditions.checkNotNull(instance.buildBaseUrl(dcsEnvironmentUrl), "Cannot return null from a non-@Nullable @Provides method");
    }
}
