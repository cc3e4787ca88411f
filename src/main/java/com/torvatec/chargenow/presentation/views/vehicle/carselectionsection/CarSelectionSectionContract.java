/*
 * Contract between the car selection section view and its presenter: one action and one state
 * stream.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface CarSelectionSectionContract {

    void dismiss();

    @NotNull
    Flowable<CarSelectionState> states();
}
