/*
 * Maps every Unit emitted by a successful delete to the shared RatingDeleted singleton, ignoring
 * its input; INSTANCE is reused wherever the mapping is needed.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class RatingDeletedMapper implements Function<Unit, PoolRatingEditState.RatingDeleted> {
    public static final RatingDeletedMapper INSTANCE = new RatingDeletedMapper();

    @Override
    public final PoolRatingEditState.RatingDeleted apply(Unit t) {
        return PoolRatingEditState.RatingDeleted.INSTANCE;
    }
}
