package com.torvatec.chargenow.presentation.views.vehicle.carproductselection;

import com.torvatec.chargenow.data.abrp.CarModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for car brand or variation selection.
 */
public interface CarProductSelectionListener {

    /**
     * Callback for selecting car brand.
     *
     * @param models list of all variations of the selected brand.
     */
    void showVariants(@NotNull final String title, @NotNull List<CarModel> models);

    /**
     * Callback for selecting car variation.
     */
    void onCarModelSelected(@NotNull final CarModel carModel);
}
