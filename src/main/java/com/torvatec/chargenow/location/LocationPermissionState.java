package com.torvatec.chargenow.location;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an abstraction of a permission state
 */
public interface LocationPermissionState {
    /**
     * Stream of the flag set through setDenied.
     */
    @NotNull
    Flowable<Boolean> deniedUpdates();

    /**
     * Request refresh of location permissions.
     */
    void refresh();

    /**
     * Stream of the granted state.
     */
    @NotNull
    Flowable<Boolean> grantedUpdates();

    /**
     * Set indicator that the permission request has been denied.
     * @param denied Set to true if the request was denied
     */
    void setDenied(boolean denied);

    boolean isGranted();
}
