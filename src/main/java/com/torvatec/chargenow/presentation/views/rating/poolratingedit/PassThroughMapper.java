/*
 * Identity mapping for rating-edit states: apply hands back the very object it receives, and
 * INSTANCE is the one shared copy.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import io.reactivex.rxjava3.functions.Function;

final class PassThroughMapper implements Function<PoolRatingEditState, PoolRatingEditState> {
    public static final PassThroughMapper INSTANCE = new PassThroughMapper();

    @Override
    public PoolRatingEditState apply(PoolRatingEditState state) {
        return state;
    }
}
