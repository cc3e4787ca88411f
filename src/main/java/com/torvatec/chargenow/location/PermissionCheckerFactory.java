/*
 * Dagger factory producing a new PermissionCheckerImpl on each get from the Context its provider
 * supplies; newInstance does the same from a Context the caller already has.
 */
package com.torvatec.chargenow.location;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PermissionCheckerFactory  implements Factory<PermissionCheckerImpl> {
    private final Provider<Context> contextProvider;

    public PermissionCheckerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PermissionCheckerFactory create(Provider<Context> contextProvider) {
        return new PermissionCheckerFactory(contextProvider);
    }

    public static PermissionCheckerImpl newInstance(Context context) {
        return new PermissionCheckerImpl(context);
    }

    @Override
    public PermissionCheckerImpl get() {
        // The provider is asked on every call, so each checker holds whatever Context the provider
        // returns at that moment.
        return newInstance(contextProvider.get());
    }
}
