/*
 * Contract for listing, adding, updating and deleting one user's pool ratings. Each operation is a
 * single-shot Single, and the write operations emit Unit to signal success.
 */
package com.torvatec.chargenow.data.privaterating;

import com.torvatec.chargenow.poolrating.PoolRating;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface PrivateRatingRepository {

    @NotNull Single<List<PoolRating>> getRatings(@NotNull String oemId, @NotNull String userId);

    @NotNull Single<Unit> deleteRating2(@NotNull String poolId, @NotNull String ratingId);

    @NotNull Single<Unit> updateRating2(@NotNull String poolId, @NotNull String ratingId, int rating);

    @NotNull Single<Unit> addRating2(@NotNull String poolId, int rating);
}
