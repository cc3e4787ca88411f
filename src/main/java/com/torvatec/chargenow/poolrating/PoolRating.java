/*
 * Parcelable record of one rating given to a pool: pool and rating identifiers, an integer score
 * and the time it was given. writeToParcel and the nested creator form a pair that must read
 * fields in the order they were written, and equals and hashCode compare all four fields.
 */
package com.torvatec.chargenow.poolrating;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PoolRating implements Parcelable {

	/**
	 * Android looks up this static field by name to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<PoolRating> CREATOR = new PoolRatingCreator();

	@NotNull
	private final String poolId;
	@NotNull
	private final String ratingId;
	private final int rating;
	@NotNull
	private final Date ratedAt;

	public PoolRating(@NotNull String poolId, @NotNull String ratingId, int rating, @NotNull Date ratedAt) {
		Intrinsics.checkNotNullParameter(poolId, "poolId");
		Intrinsics.checkNotNullParameter(ratingId, "ratingId");
		Intrinsics.checkNotNullParameter(ratedAt, "ratedAt");
		this.poolId = poolId;
		this.ratingId = ratingId;
		this.rating = rating;
		this.ratedAt = ratedAt;
	}

	@NotNull
	public final String getPoolId() {
		return poolId;
	}

	@NotNull
	public final Date getRatedAt() {
		return ratedAt;
	}

	public final int getRating() {
		return rating;
	}

	@NotNull
	public final String getRatingId() {
		return ratingId;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		if (this == other) return true;
		if (!(other instanceof PoolRating)) return false;
		PoolRating itr = (PoolRating) other;
		return (Intrinsics.areEqual(poolId, itr.poolId)) &&
				(Intrinsics.areEqual(ratingId, itr.ratingId)) && 
				rating == itr.rating &&
				(Intrinsics.areEqual(ratedAt, itr.ratedAt));
	}

	@Override
	public int hashCode() {
		// Example: with rating 4 this yields p*29791 + r*961 + 124 + d, where p, r and d are the
		// hashes of poolId, ratingId and ratedAt.
		int result = (poolId != null ? poolId.hashCode() : 0) * 31 + (ratingId != null ? ratingId.hashCode() : 0);
		result = result * 31;
		result = result + rating;
		result = result * 31;
		result = result + (ratedAt != null ? ratedAt.hashCode() : 0);
		return result;
	}

	@Override
	@NotNull
	public String toString() {
		return "PoolRating(poolId=" + poolId + ", ratingId=" + ratingId + ", rating=" + rating + ", ratedAt=" + ratedAt + ")";
	}

	@Override
	public void writeToParcel(@NotNull Parcel parcel, int i2) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");
		// The written order is poolId, ratingId, rating, ratedAt; createFromParcel reads in the
		// same order, so both sides must change together.
		parcel.writeString(poolId);
		parcel.writeString(ratingId);
		parcel.writeInt(rating);
		// The Date goes through Java serialization rather than being written as a long.
		parcel.writeSerializable(ratedAt);
	}

	public static final class PoolRatingCreator implements Parcelable.Creator<PoolRating> {
		@Override
		@NotNull
		public final PoolRating createFromParcel(@NotNull Parcel in) {
			Intrinsics.checkNotNullParameter(in, "in");
			// A null string or date read back makes the constructor's null checks throw.
			return new PoolRating(in.readString(), in.readString(), in.readInt(), (Date) in.readSerializable());
		}

		@Override
		@NotNull
		public final PoolRating[] newArray(int size) {
			return new PoolRating[size];
		}
	}
}
