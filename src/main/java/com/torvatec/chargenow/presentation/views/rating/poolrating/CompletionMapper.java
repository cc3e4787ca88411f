/*
 * Maps each Unit emitted by a rating submission to the shared Completed state, through one
 * stateless instance.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class CompletionMapper<T, R> implements Function<Unit, PoolRatingState.Completed> {

    public static final CompletionMapper INSTANCE = new CompletionMapper();

    @Override
    public final PoolRatingState.Completed apply(Unit it) {
        return PoolRatingState.Completed.INSTANCE;
    }

}
