/*
 * Unwraps the station from a selection. The presenter uses this to derive the station stream that
 * feeds the add, delete and navigate paths.
 */
package com.torvatec.chargenow.favorites3;

import com.torvatec.chargenow.selection.SelectedFillingStation;
import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.Function;

final class SelectionToStation<T, R> implements Function<SelectedFillingStation, PointOfInterest> {
    public static final SelectionToStation INSTANCE = new SelectionToStation();

    SelectionToStation() {
    }

    @Override
    public final PointOfInterest apply(SelectedFillingStation it) {
        return it.getStation();
    }
}
