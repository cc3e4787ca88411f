/*
 * Maps each Unit from a delete call to the shared Idle state and ignores the value, through one
 * stateless instance.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class ReloadStateMapper<T, R> implements Function<Unit, OwnRatingsState.Idle> {

    public static final ReloadStateMapper INSTANCE = new ReloadStateMapper();

    @Override
    public final OwnRatingsState.Idle apply(Unit it) {
        return OwnRatingsState.Idle.INSTANCE;
    }

}
