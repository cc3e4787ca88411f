/*
 * Implements the pool rating service by delegation: adding, updating and deleting a rating go to
 * the private rating repository, the average comes from the public rating repository, and listing
 * ratings first fetches the current user and then asks the private repository for that user's
 * ratings. Each method returns the repository's Single as it is, so errors, scheduling and timing
 * are the repository's. The constructor's null checks ensure that all three collaborators are
 * present for every call.
 */
package com.torvatec.chargenow.poolrating;

import com.torvatec.chargenow.data.privaterating.PrivateRatingRepository;
import com.torvatec.chargenow.data.publicrating.PublicRatingRepository;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserService;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class PoolRatingServiceImpl implements PoolRatingService {
    private final PrivateRatingRepository privateRatingRepository;
    private final PublicRatingRepository publicRatingRepository;
    private final UserService userService;

    public PoolRatingServiceImpl(@NotNull PrivateRatingRepository privateRatingRepository, @NotNull PublicRatingRepository publicRatingRepository, @NotNull UserService userService) {
        Intrinsics.checkNotNullParameter(privateRatingRepository, "privateRatingRepository");
        Intrinsics.checkNotNullParameter(publicRatingRepository, "publicRatingRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        this.privateRatingRepository = privateRatingRepository;
        this.publicRatingRepository = publicRatingRepository;
        this.userService = userService;
    }

    // Accessor used by the anonymous mapper in getPoolRatings.
    public static final PrivateRatingRepository getPrivateRatingRepository(PoolRatingServiceImpl poolRatingServiceImpl) {
        return poolRatingServiceImpl.privateRatingRepository;
    }

    @Override
    @NotNull
    public Single<Unit> deleteRating(@NotNull String poolId, @NotNull String ratingId) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        Intrinsics.checkNotNullParameter(ratingId, "ratingId");
        // The argument checks throw at call time, before any Single exists, instead of arriving as
        // an error signal.
        return privateRatingRepository.deleteRating2(poolId, ratingId);
    }

    @Override
    @NotNull
    public Single<Unit> updateRating(@NotNull String poolId, @NotNull String ratingId, int rating) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        Intrinsics.checkNotNullParameter(ratingId, "ratingId");
        return privateRatingRepository.updateRating2(poolId, ratingId, rating);
    }

    @Override
    @NotNull
    public Single<Unit> submitRating(@NotNull String poolId, int rating) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        return privateRatingRepository.addRating2(poolId, rating);
    }

    @Override
    @NotNull
    public Single<AveragePoolRating> getAveragePoolRating(@NotNull String poolId) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        // Only the pool identifier reaches the public repository here; no user data is passed for
        // averages.
        return publicRatingRepository.getAverage2(poolId);
    }

    @Override
    @NotNull
    public Single<List<PoolRating>> getPoolRatings() {
        // The repository query runs only after fetchUser emits a user; if fetching the user fails,
        // the error passes downstream and getRatings is never called.
        Single ratings = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends List<? extends PoolRating>>>() {
            @Override
            public final SingleSource<? extends List<PoolRating>> apply(User user) {
                // The lookup is keyed by both the user's oemId and userId.
                return PoolRatingServiceImpl.getPrivateRatingRepository(PoolRatingServiceImpl.this).getRatings(user.getOemId(), user.getUserId());
            }
        });
        // Throws if flatMap handed back null.
        Intrinsics.checkNotNullExpressionValue(ratings, "userService.getUser().fl\u2026d, user.userId)\n        }");
        return ratings;
    }
}
