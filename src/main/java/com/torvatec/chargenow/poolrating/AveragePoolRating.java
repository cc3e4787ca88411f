/*
 * Immutable value holder for one pool's rating summary: a pool identifier, an average score, a
 * flag for whether that average is present, and how many ratings it covers. Equality, hashing and
 * the text form all use all four fields.
 */
package com.torvatec.chargenow.poolrating;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AveragePoolRating {

    @NotNull
    private final String poolId;

    private final float averageRating;

    /**
     * The average has no marker of its own for a missing value, so this flag is the only signal of
     * whether averageRating means anything.
     */
    private final boolean averageRatingAvailable;

    private final int numberOfRatings;

    public AveragePoolRating(@NotNull String poolId, float averageRating, boolean averageRatingAvailable, int numberOfRatings) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        this.poolId = poolId;
        this.averageRating = averageRating;
        this.averageRatingAvailable = averageRatingAvailable;
        this.numberOfRatings = numberOfRatings;
    }

    public final float getAverageRating() {
        return averageRating;
    }

    public final boolean isAverageRatingAvailable() {
        return averageRatingAvailable;
    }

    public final int getNumberOfRatings() {
        return numberOfRatings;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof AveragePoolRating)) return false;
        AveragePoolRating itr = (AveragePoolRating) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits used in hashCode, so equal objects hash alike.
        return (Intrinsics.areEqual(poolId, itr.poolId)) &&
               Float.compare(averageRating, itr.averageRating) == 0 && 
               averageRatingAvailable == itr.averageRatingAvailable &&
               numberOfRatings == itr.numberOfRatings;
    }

    @Override
    public int hashCode() {
        // Example: average 0.0f (bits 0), available true and 2 ratings give ((h*31+0)*31+1)*31+2 =
        // h*29791+33, where h is the poolId hash; int overflow wraps silently.
        int result = (poolId != null ? poolId.hashCode() : 0) * 31 + Float.floatToIntBits(averageRating);
        result = result * 31;
        result = result + (averageRatingAvailable ? 1 : 0);
        result = result * 31;
        result = result + numberOfRatings;
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "AveragePoolRating(poolId=" + poolId + ", averageRating=" + averageRating + ", averageRatingAvailable=" +
                averageRatingAvailable + ", numberOfRatings=" + numberOfRatings + ")";
    }
}
