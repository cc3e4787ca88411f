package com.torvatec.chargenow.poolrating;

import j.a.a.b.x;

import java.util.List;

import kotlin.y;

import org.jetbrains.annotations.NotNull;

/**
 * Every operation returns a deferred value; nothing is sent until the caller uses it.
 */
public interface PoolRatingService {
	@NotNull
	x<y> deleteRating(@NotNull String poolId, @NotNull String ratingId);

	@NotNull
	x<y> updateRating(@NotNull String poolId, @NotNull String ratingId, int rating);

	@NotNull
	x<y> submitRating(@NotNull String poolId, int rating);

	@NotNull
	x<AveragePoolRating> getAveragePoolRating(@NotNull String poolId);

	@NotNull
	x<List<PoolRating>> getPoolRatings();
}
