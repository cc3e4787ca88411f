/*
 * Runs pool ratings through their life cycle on PoolRatingService for a signed-in user: create,
 * read back, update, delete, plus refusal once a per-day limit is hit. Setup signs in and keeps
 * the service for both tests. The limit test lowers the backend's daily limit and restores it to 3
 * in a finally block, so later tests keep the usual limit even when an assertion fails.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torvatec.chargenow.poolrating.PoolRating;
import com.torvatec.chargenow.poolrating.PoolRatingException;
import com.torvatec.chargenow.poolrating.PoolRatingService;
import org.junit.Before;
import org.junit.Test;

public class RatingJobsTest extends BackendTest {

    private PoolRatingService ratings;

    @Before
    public void registeredUser() {
        // Both tests need a registered, signed-in user before the service is taken from the
        // component.
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        ratings = component.poolRatingServiceProvider.get();
    }

    @Test
    public void ratingIsCreatedEditedAndDeleted() {
        String pool = "pool-muc-marienplatz";
        // The count is taken before submitting so the check after it is relative, and ratings
        // already on the pool do not matter.
        int before = ratings.getAveragePoolRating(pool).blockingGet().getNumberOfRatings();
        ratings.submitRating(pool, 2).blockingGet();
        PoolRating own = ratings.getPoolRatings().blockingGet().stream()
                .filter(r -> r.getPoolId().equals(pool)).findFirst().get();
        assertEquals(2, own.getRating());
        assertEquals(before + 1, ratings.getAveragePoolRating(pool).blockingGet().getNumberOfRatings());

        // Updating keeps the rating id, so the same id finds the edited value of 5.
        ratings.updateRating(pool, own.getRatingId(), 5).blockingGet();
        assertEquals(5, ratings.getPoolRatings().blockingGet().stream()
                .filter(r -> r.getRatingId().equals(own.getRatingId())).findFirst().get().getRating());

        ratings.deleteRating(pool, own.getRatingId()).blockingGet();
        assertFalse(ratings.getPoolRatings().blockingGet().stream().anyMatch(r -> r.getRatingId().equals(own.getRatingId())));
    }

    @Test
    public void ratingsAboveTheDailyLimitAreRefused() {
        // With a limit of 1, the first submit below is accepted and the second must be refused.
        backend.setRatingLimitPerDay(1);
        try {
            ratings.submitRating("pool-muc-freimann", 4).blockingGet();
            ratings.submitRating("pool-muc-freimann", 3).blockingGet();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail("second rating of the day accepted");
        } catch (RuntimeException refused) {
            // the backend's 429 reaches callers as its own exception type
            assertTrue(refused.getCause() instanceof PoolRatingException);
        } finally {
            // Restored in finally so that a failure above does not leave the lowered limit in
            // place for other tests.
            backend.setRatingLimitPerDay(3);
        }
    }
}
