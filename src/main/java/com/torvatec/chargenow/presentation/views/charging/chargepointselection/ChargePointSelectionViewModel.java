package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * ViewModel that provides charge point availability data for the selection screen.
 */
public interface ChargePointSelectionViewModel {

    /**
     * Emits charge point lists, idle states and charging-request states.
     */
    @NotNull
    Flowable<ChargePointSelectionState> observeStates();

    /**
     * Asks for a reload, which is skipped while a charging request is active.
     */
    void refresh();
}
