/*
 * Compares only the manufacturer strings through compareValues, so a null manufacturer sorts
 * first; elements must be CarModel, or the cast throws ClassCastException.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

import com.torvatec.chargenow.data.abrp.CarModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders car models by manufacturer.
 */
public final class CarModelNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((CarModel) first).getManufacturer(), ((CarModel) second).getManufacturer());
    }
}
