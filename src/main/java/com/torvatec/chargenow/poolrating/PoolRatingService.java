/*
 * Reactive contract for adding, changing, deleting and listing a user's pool ratings and reading a
 * pool's average; the write calls emit Unit when they succeed.
 */
package com.torvatec.chargenow.poolrating;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface PoolRatingService {
	@NotNull
	Single<Unit> deleteRating(@NotNull String poolId, @NotNull String ratingId);

	@NotNull
	Single<Unit> updateRating(@NotNull String poolId, @NotNull String ratingId, int rating);

	@NotNull
	Single<Unit> submitRating(@NotNull String poolId, int rating);

	@NotNull
	Single<AveragePoolRating> getAveragePoolRating(@NotNull String poolId);

	@NotNull
	Single<List<PoolRating>> getPoolRatings();
}
