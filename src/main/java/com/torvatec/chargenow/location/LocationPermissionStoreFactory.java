/*
 * Dagger factory that builds a new LocationPermissionStore on each get by pulling a
 * PermissionChecker from its provider; newInstance lets callers build the store directly from a
 * checker they already hold.
 */
package com.torvatec.chargenow.location;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationPermissionStoreFactory implements Factory<LocationPermissionStore>{

    private final Provider<PermissionChecker> permissionCheckerProvider;

    public LocationPermissionStoreFactory(Provider<PermissionChecker> permissionCheckerProvider) {
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    public static LocationPermissionStoreFactory create(Provider<PermissionChecker> permissionCheckerProvider) {
        return new LocationPermissionStoreFactory(permissionCheckerProvider);
    }

    public static LocationPermissionStore newInstance(PermissionChecker permissionChecker) {
        return new LocationPermissionStore(permissionChecker);
    }

    @Override
    public LocationPermissionStore get() {
        // Nothing is cached here, so every get creates a separate store with its own relays.
        return newInstance(permissionCheckerProvider.get());
    }
}
