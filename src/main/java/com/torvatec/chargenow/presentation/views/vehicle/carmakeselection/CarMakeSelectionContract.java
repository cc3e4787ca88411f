/*
 * Contract for the car make screen: subscribe to emitted states, and request reloads that may
 * reuse the cache.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface CarMakeSelectionContract {
    @NotNull
    Flowable<CarMakeSelectionState> getStates();
    void refresh(final boolean useCache);
}
