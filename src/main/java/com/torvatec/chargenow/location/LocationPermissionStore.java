/*
 * Keeps the app's location-permission state in two behavior relays and exposes them as Flowables.
 * Granted comes from the PermissionChecker and is true when either fine or coarse location is
 * held; denied is set by callers through setDenied. refresh re-reads the checker, pushes granted
 * only when it changed, and clears denied once permission is present, so it has to be called after
 * a permission result before new values appear.
 */
package com.torvatec.chargenow.location;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LocationPermissionStore implements LocationPermissionState {
    private final PermissionChecker permissionChecker;
    private final BehaviorRelay<Boolean> grantedRelay;
    private final BehaviorRelay<Boolean> deniedRelay;

    public LocationPermissionStore(@NotNull PermissionChecker permissionChecker) {
        Intrinsics.checkNotNullParameter(permissionChecker, "permissionChecker");
        this.permissionChecker = permissionChecker;
        // Starts empty, but the refresh in the constructor fills it: a null stored value never
        // equals a boolean, so a value is always present after construction.
        this.grantedRelay = BehaviorRelay.create();
        // Denied starts as false, so subscribers get a value at once.
        this.deniedRelay = BehaviorRelay.createDefault(Boolean.FALSE);
        this.refresh();
    }

    private boolean hasLocationPermission() {
        return this.permissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION") ||
                this.permissionChecker.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public boolean isGranted() {
        BehaviorRelay<Boolean> permissionRelay = this.grantedRelay;
        Intrinsics.checkNotNullExpressionValue(permissionRelay, "locationPermissionGrantedRelay");
        Boolean permission = permissionRelay.getValue();
        // A relay with no value yields null, which counts as not granted.
        return permission != null && permission == true;
    }

    @Override
    @NotNull
    public Flowable<Boolean> deniedUpdates() {
        // With the ERROR strategy, a subscriber that cannot keep up receives
        // MissingBackpressureException instead of silently losing updates.
        Flowable<Boolean> locationPermissionDenied = deniedRelay.toFlowable(BackpressureStrategy.ERROR);
        Intrinsics.checkNotNullExpressionValue(locationPermissionDenied, "locationPermissionDenied\u2026ckpressureStrategy.ERROR)");
        return locationPermissionDenied;
    }

    @Override
    public void refresh() {
        BehaviorRelay<Boolean> permissionGrantedRelay = this.grantedRelay;
        Intrinsics.checkNotNullExpressionValue(permissionGrantedRelay, "locationPermissionGrantedRelay");
        Boolean storedGranted = permissionGrantedRelay.getValue();
        boolean currentGranted = this.hasLocationPermission();
        // Emitting only on change spares subscribers repeated values; for example, stored false
        // and now true emits true, and then denied is reset to false.
        if (!Intrinsics.areEqual(currentGranted, storedGranted)) {
            this.grantedRelay.accept(currentGranted);
        }

        if (currentGranted) {
            this.setDenied(false);
        }
    }

    @Override
    @NotNull
    public Flowable<Boolean> grantedUpdates() {
        Flowable<Boolean> locationPermissionGranted = this.grantedRelay.toFlowable(BackpressureStrategy.ERROR);
        Intrinsics.checkNotNullExpressionValue(locationPermissionGranted, "locationPermissionGrante\u2026ckpressureStrategy.ERROR)");
        return locationPermissionGranted;

    }

    @Override
    public void setDenied(boolean denied) {
        BehaviorRelay<Boolean> permissionDeniedRelay = this.deniedRelay;
        Intrinsics.checkNotNullExpressionValue(permissionDeniedRelay, "locationPermissionDeniedRelay");
        Boolean storedDenied = (Boolean)permissionDeniedRelay.getValue();
        if (!Intrinsics.areEqual(storedDenied, denied)) {
            this.deniedRelay.accept(denied);
        }
    }
}
