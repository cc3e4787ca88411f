/*
 * Converts a load failure into a CarModelsError state that wraps the throwable; it holds no state,
 * so the one shared INSTANCE serves every stream.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToStateMapper<T, R> implements Function<Throwable, CarMakeSelectionState> {
    public static final ErrorToStateMapper INSTANCE = new ErrorToStateMapper<>();

    @Override
    public final CarMakeSelectionState apply(Throwable it) {
        return new CarMakeSelectionState.CarModelsError(it);
    }

    ErrorToStateMapper() {
    }
}
