/*
 * Submits a user's star rating for one pool and reports the outcome as view states. rate records
 * an analytics event and pushes the pool id and stars into a relay, and each push starts a submit
 * call through the rating service. Items from a submit call become Completed states. A failure is
 * sorted into RatingLimitOccurred or ErrorOccurred and sent through a second relay. observeState
 * merges both streams onto the main-thread scheduler, and pushes made while nobody observes are
 * dropped by the relays.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.poolrating.PoolRatingException;
import com.torvatec.chargenow.poolrating.PoolRatingService;
import com.torvatec.chargenow.config.SchedulerProvider;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PoolRatingPresenter implements PoolRatingContract {

    private final PoolRatingService ratingService;
    private final AnalyticsService analyticsService;
    private final SchedulerProvider scheduler;
    /**
     * Ratings the user submitted; each one starts one submit call in completions.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<RatedPool> ratedPoolSubject;
    /**
     * Failure states from submit calls; errorStates re-emits them unchanged.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<PoolRatingState> errorSubject;
    private final Flowable<PoolRatingState.Completed> completions;
    private final Flowable<PoolRatingState> errorStates;
    private final List<Flowable<? extends PoolRatingState>> sources;

    /**
     * Observes the states of this view.
     */
    @Override
    @NotNull
    public Flowable<PoolRatingState> observeState() {
        // Each call builds a new merged chain; with two observers, a single rate would run the
        // submit call twice.
        Flowable states = Flowable.merge(this.sources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(states, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return states;
    }

    /**
     * To be called when the user rated a pool.
     * @param poolId the pool id
     * @param rating the selected stars
     */
    @Override
    public void rate(@NotNull String poolId, int rating) {
        Intrinsics.checkNotNullParameter(poolId, "poolId");
        // The star count is recorded before submission, so failed submissions are counted too.
        this.analyticsService.trackEvent(new AnalyticsEvent.AddRatingEvent(rating));
        this.ratedPoolSubject.accept(new RatedPool(poolId, rating));
    }

    public PoolRatingPresenter(
            @NotNull PoolRatingService ratingService,
            @NotNull AnalyticsService analyticsService,
            @NotNull SchedulerProvider scheduler) {
        Intrinsics.checkNotNullParameter(ratingService, "ratingService");
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");

        this.ratingService = ratingService;
        this.analyticsService = analyticsService;
        this.scheduler = scheduler;
        // The relays must exist before the chains below call toFlowable on them.
        this.ratedPoolSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        this.errorSubject = com.jakewharton.rxrelay3.PublishRelay.create();

        Function<RatedPool, Publisher<? extends Unit>> mapper = new Function<RatedPool, Publisher<? extends Unit>>() {
            @Override
            public final Publisher<? extends Unit> apply(final RatedPool ratedPool) {
                // On error the inner stream completes empty after the failure state is sent, so
                // completions keeps running for later ratings.
                return getRatingService(PoolRatingPresenter.this).submitRating(ratedPool.getPoolId(),
                        ratedPool.getRating())
                        .toFlowable()
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable it) {
                                // Only the direct cause is checked: a PoolRatingException wrapped
                                // one level deep gives RatingLimitOccurred, while one thrown
                                // directly, or nested deeper, gives ErrorOccurred.
                                if (it.getCause() instanceof PoolRatingException) {
                                    getErrorSubject(PoolRatingPresenter.this).accept(
                                            new PoolRatingState.RatingLimitOccurred(it));
                                } else {
                                    getErrorSubject(PoolRatingPresenter.this).accept(
                                            new PoolRatingState.ErrorOccurred(it));
                                }

                            }
                        }).onErrorResumeWith(Flowable.empty());
            }
        };

        // flatMap lets submits overlap, so Completed states can arrive in any order; LATEST keeps
        // only the newest unsent rating if downstream demand runs out.
        this.completions = this.ratedPoolSubject.toFlowable(BackpressureStrategy.LATEST).flatMap(mapper).map(
                CompletionMapper.INSTANCE);

        this.errorStates = this.errorSubject.toFlowable(BackpressureStrategy.LATEST).map(PoolRatingPassThrough
                .INSTANCE);

        // The two state streams merged by observeState.
        this.sources = CollectionsKt.listOf(this.completions, this.errorStates);
    }

    /**
     * Static getters that let the anonymous mapper and consumer above reach the private fields.
     */
    public static final com.jakewharton.rxrelay3.PublishRelay getErrorSubject(PoolRatingPresenter presenter) {
        return presenter.errorSubject;
    }

    public static final PoolRatingService getRatingService(PoolRatingPresenter presenter) {
        return presenter.ratingService;
    }

    /**
     * Pairs a pool id with its star count; two RatedPool values are equal when both fields match.
     */
    private static final class RatedPool {

        @NotNull
        private final String poolId;
        private final int rating;

        public RatedPool(@NotNull String poolId, int rating) {
            Intrinsics.checkNotNullParameter(poolId, "poolId");
            this.poolId = poolId;
            this.rating = rating;
        }

        @NotNull
        public final String getPoolId() {
            return this.poolId;
        }

        public final int getRating() {
            return this.rating;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof RatedPool) {
                    RatedPool other = (RatedPool) o;
                    if (Intrinsics.areEqual(this.poolId, other.poolId) && this.rating == other.rating) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String value = this.poolId;
            // Multiplies the id hash by 31 and adds the rating; for example, an id hash of 10 and
            // a rating of 4 give 314.
            return (value != null ? value.hashCode() : 0) * 31 + this.rating;
        }

        @Override
        @NotNull
        public String toString() {
            return "RatedPool(poolId=" + this.poolId + ", rating=" + this.rating + ")";
        }
    }
}
