/*
 * RxJava mapping step that discards a pool rating DTO and returns Unit, reducing an update
 * response to a bare success signal.
 */
package com.torvatec.chargenow.data.privaterating;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class RatingToUnitMapper<T , R> implements Function<PoolRatingDto, Unit> {

    public static final RatingToUnitMapper INSTANCE = new RatingToUnitMapper<>();

    @Override
    public Unit apply(PoolRatingDto ratingDto) {
        return Unit.INSTANCE;
    }
}
