/*
 * Maps every Unit emitted by a successful update to the shared RatingUpdated singleton, ignoring
 * its input; INSTANCE is reused wherever the mapping is needed.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class RatingUpdatedMapper implements Function<Unit, PoolRatingEditState.RatingUpdated> {
    public static final RatingUpdatedMapper INSTANCE = new RatingUpdatedMapper();

    @Override
    public final PoolRatingEditState.RatingUpdated apply(Unit t) {
        return PoolRatingEditState.RatingUpdated.INSTANCE;
    }
}
