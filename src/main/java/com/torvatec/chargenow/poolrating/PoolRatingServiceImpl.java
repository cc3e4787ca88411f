package com.torvatec.chargenow.poolrating;

import com.torvatec.chargenow.data.privaterating.PrivateRatingRepository;
import com.torvatec.chargenow.data.publicrating.PublicRatingRepository;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserService;

import j.a.a.b.b0;
import j.a.a.b.x;
import j.a.a.f.n_2;

import java.util.List;

import kotlin.f0.d.l_2;
import kotlin.y;

import org.jetbrains.annotations.NotNull;

/**
 * Rating writes and the user's own ratings go through the private repository. Averages come from
 * the public repository.
 */
public final class PoolRatingServiceImpl implements PoolRatingService {
    private final PrivateRatingRepository privateRatingRepository;
    private final PublicRatingRepository publicRatingRepository;
    private final UserService userService;

    public PoolRatingServiceImpl(@NotNull PrivateRatingRepository privateRatingRepository, @NotNull PublicRatingRepository publicRatingRepository, @NotNull UserService userService) {
        l_2.h(privateRatingRepository, "privateRatingRepository");
        l_2.h(publicRatingRepository, "publicRatingRepository");
        l_2.h(userService, "userService");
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
    public x<y> deleteRating(@NotNull String poolId, @NotNull String ratingId) {
        l_2.h(poolId, "poolId");
        l_2.h(ratingId, "ratingId");
        return privateRatingRepository.deleteRating(poolId, ratingId);
    }

    @Override
    @NotNull
    public x<y> updateRating(@NotNull String poolId, @NotNull String ratingId, int rating) {
        l_2.h(poolId, "poolId");
        l_2.h(ratingId, "ratingId");
        // No range check is made on rating here; the value is passed on as given.
        return privateRatingRepository.updateRating(poolId, ratingId, rating);
    }

    @Override
    @NotNull
    public x<y> submitRating(@NotNull String poolId, int rating) {
        l_2.h(poolId, "poolId");
        return privateRatingRepository.addRating(poolId, rating);
    }

    @Override
    @NotNull
    public x<AveragePoolRating> getAveragePoolRating(@NotNull String poolId) {
        l_2.h(poolId, "poolId");
        return publicRatingRepository.getAverage(poolId);
    }

    /**
     * Takes no pool id. Ratings are looked up for the current user, so the result is not limited
     * to one pool.
     */
    @Override
    @NotNull
    public x<List<PoolRating>> getPoolRatings() {
        x ratings = userService.getUser().o(new n_2<User, b0<? extends List<? extends PoolRating>>>() {
            @Override
            public final b0<? extends List<PoolRating>> apply(User user) {
                // The user's OEM id and user id are the only lookup keys passed to the repository.
                return PoolRatingServiceImpl.getPrivateRatingRepository(PoolRatingServiceImpl.this).getRatings(user.getOemId(), user.getUserId());
            }
        });
        l_2.g(ratings, "userService.getUser().fl\u2026d, user.userId)\n        }");
        return ratings;
    }
}
