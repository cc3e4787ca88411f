/*
 * Implements the empty presenter contract and only stores the selected-car store given at
 * construction; it exposes nothing and does no work.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carproductselection;

import com.torvatec.chargenow.selectedcar.SelectedCarStore;

import org.jetbrains.annotations.NotNull;

public final class CarProductSelectionPresenterImpl implements CarProductSelectionPresenter {
    private final SelectedCarStore userCarService;

    public CarProductSelectionPresenterImpl(@NotNull final SelectedCarStore userCarService) {
        super();
        this.userCarService = userCarService;
    }
}
