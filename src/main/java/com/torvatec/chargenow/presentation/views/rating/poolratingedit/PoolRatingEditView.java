/*
 * Contract a rating-edit screen uses: read states from observeStates, request deletes and updates,
 * and record the starting rating with setRating.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface PoolRatingEditView {
    @NotNull
    Flowable<PoolRatingEditState> observeStates();

    void deleteRating(@NotNull String poolId, @NotNull String ratingId);

    void updateRating(@NotNull String poolId, @NotNull String ratingId, int rating);

    void setRating(int rating);

}
