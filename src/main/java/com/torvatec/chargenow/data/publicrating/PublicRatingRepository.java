/*
 * Contract for fetching one pool's average rating as a single-shot result keyed by pool ID.
 */
package com.torvatec.chargenow.data.publicrating;

import com.torvatec.chargenow.poolrating.AveragePoolRating;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public interface PublicRatingRepository {

    @NotNull Single<AveragePoolRating> getAverage2(@NotNull String poolId);
}
