package com.torvatec.chargenow.presentation.views.rating.poolrating;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * View contract for rating a single pool. States come out through observeState, and star ratings
 * go in through rate.
 */
public interface PoolRatingContract {

    /**
     * Observes the states of this view.
     */
    @NotNull
    Flowable<PoolRatingState> observeState();

    /**
     * To be called when the user rated a pool.
     * @param id the pool id
     * @param stars the selected stars
     */
    void rate(@NotNull String id, int stars);
}
