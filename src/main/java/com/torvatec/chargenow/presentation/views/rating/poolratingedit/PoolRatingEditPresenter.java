/*
 * Turns delete and update requests for a pool rating into one stream of edit states for the
 * screen. deleteRating and updateRating log an analytics event and then push parameters into a
 * relay. Each relay feeds a flatMap that calls the rating service and maps each emitted Unit to
 * RatingDeleted or RatingUpdated. On failure, that flatMap pushes an error state into a third
 * relay instead of ending the stream. observeStates merges the two success streams with that error
 * relay and delivers the result on the main-thread scheduler. currentRating is shared by setRating
 * and updateRating so that the update event can report the previous and the new value.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.poolrating.PoolRatingService;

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

public final class PoolRatingEditPresenter implements PoolRatingEditView {

    private final PoolRatingService ratingService;
    private final AnalyticsService analyticsService;
    private final SchedulerProvider schedulerProvider;

    /**
     * Delete requests enter here; a PublishRelay keeps no history, so a request pushed while
     * nothing subscribes to observeStates is lost.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<DeletionParameters> deleteRequests;
    /**
     * Update requests, under the same no-history rule as deleteRequests.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<UpdateParameters> updateRequests;
    /**
     * Carries error states pushed from inside the service chains, so failures reach subscribers as
     * ordinary states rather than as stream errors.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<PoolRatingEditState> stateRelay;
    /**
     * Last rating known to the presenter, used as the previous value in the edit analytics event;
     * it stays -1 until setRating or updateRating sets it.
     */
    private int currentRating;

    /**
     * Cold chain: each subscriber gets its own relay subscription and its own service calls, so
     * two subscribers to observeStates would each call the service once per request.
     */
    private final Flowable<Unit> deleteResults;

    private final Flowable<Unit> updateResults;

    private final Flowable<PoolRatingEditState.RatingDeleted> deletedStates;

    private final Flowable<PoolRatingEditState.RatingUpdated> updatedStates;

    private final Flowable<PoolRatingEditState> stateStream;

    private final List<Flowable<? extends PoolRatingEditState>> sources;

    public PoolRatingEditPresenter(@NotNull PoolRatingService ratingService,
            @NotNull AnalyticsService analyticsService,
            @NotNull SchedulerProvider schedulerProvider) {
        this.ratingService = ratingService;
        this.analyticsService = analyticsService;
        this.schedulerProvider = schedulerProvider;
        deleteRequests = com.jakewharton.rxrelay3.PublishRelay.create();
        updateRequests = com.jakewharton.rxrelay3.PublishRelay.create();
        stateRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        currentRating = -1;

        // LATEST keeps only the newest pending request if downstream stops requesting; flatMap
        // runs deletions concurrently, so results can arrive in a different order from the
        // requests.
        deleteResults = deleteRequests.toFlowable(BackpressureStrategy.LATEST)
                .flatMap(new Function<DeletionParameters, Publisher<? extends Unit>>() {
                    @Override
                    public final Publisher<? extends Unit> apply(DeletionParameters parameters) {
                        // Ending the failure in an empty completion keeps one failed deletion from
                        // ending deleteResults, so later requests still reach the service.
                        return PoolRatingEditPresenter.this.ratingService
                                .deleteRating(parameters.getPoolId(), parameters.getRatingId())
                                .toFlowable()
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable throwable) {
                                        // Runs on whatever thread the service fails on, before the
                                        // error is swallowed; observeStates moves the state to the
                                        // main thread afterwards.
                                        stateRelay.accept(new PoolRatingEditState.ErrorOccurredDeleting(throwable));
                                    }
                                })
                                .onErrorResumeWith(Flowable.empty()); //catch all
                    }
                });

        updateResults = updateRequests.toFlowable(BackpressureStrategy.LATEST)
                .flatMap(new Function<UpdateParameters, Publisher<? extends Unit>>() {
                    @Override
                    public final Publisher<? extends Unit> apply(UpdateParameters parameters) {
                        // Same shape as the delete chain: a failed update emits
                        // ErrorOccurredUpdating through stateRelay and completes empty, which
                        // leaves updateResults alive for later requests.
                        return PoolRatingEditPresenter.this.ratingService
                                .updateRating(parameters.getPoolId(), parameters.getRatingId(), parameters.getRating())
                                .toFlowable()
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable throwable) {
                                        stateRelay.accept(new PoolRatingEditState.ErrorOccurredUpdating(throwable));
                                    }
                                })
                                .onErrorResumeWith(Flowable.empty()); //catch all
                    }
                });

        // Each Unit the delete chain emits becomes the shared RatingDeleted singleton, so
        // consumers can match it by identity.
        deletedStates = deleteResults
                .map(RatingDeletedMapper.INSTANCE);

        updatedStates = updateResults
                .map(RatingUpdatedMapper.INSTANCE);

        // Widens the relay's stream to the base state type through the identity mapper; LATEST
        // keeps only the newest error state if downstream lags.
        stateStream = stateRelay.toFlowable(BackpressureStrategy.LATEST)
                .map(PassThroughMapper.INSTANCE);

        // Only the list is built here; nothing subscribes to the relays until observeStates is
        // subscribed.
        sources = CollectionsKt.<Flowable<? extends PoolRatingEditState>>listOf(deletedStates, updatedStates, stateStream);
    }

    @Override
    @NotNull
    public Flowable<PoolRatingEditState> observeStates() {
        // Each call builds a fresh merge over the three sources, and the merge emits states in the
        // order they arrive. Each service failure ends in an empty completion inside its flatMap,
        // so service errors do not terminate this stream.
        return Flowable.merge(sources)
                .observeOn(schedulerProvider.getMainThreadScheduler());
    }


    @Override
    public void deleteRating(@NotNull String poolId, @NotNull String ratingId) {
        // The event is logged before the request is queued, so it is recorded even when the
        // deletion later fails.
        analyticsService.trackEvent(AnalyticsEvent.DeleteRatingEvent.INSTANCE);
        deleteRequests.accept(new DeletionParameters(poolId, ratingId));
    }

    @Override
    public void updateRating(@NotNull String poolId, @NotNull String ratingId, int rating) {
        // Reports the previous and the new rating. For example, setRating(3) then updateRating(p,
        // r, 5) logs (3, 5) and leaves currentRating at 5; a later updateRating(p, r, 4) logs (5,
        // 4). currentRating changes here even if the service call then fails.
        analyticsService.trackEvent(new AnalyticsEvent.EditRatingEvent(currentRating, rating));
        currentRating = rating;
        updateRequests.accept(new UpdateParameters(poolId, ratingId, rating));
    }

    @Override
    public void setRating(int rating) {
        // Sets the baseline only; no event is logged and nothing is sent to the service.
        currentRating = rating;
    }

    /**
     * Value holder for one delete request, passed from deleteRating through deleteRequests to the
     * service call.
     */
    private static final class DeletionParameters {
        @NotNull
        private final String poolId;
        @NotNull
        private final String ratingId;

        public DeletionParameters(@NotNull String poolId, @NotNull String ratingId) {
            this.poolId = poolId;
            this.ratingId = ratingId;
        }

        @NotNull
        public final String getPoolId() {
            return poolId;
        }

        @NotNull
        public final String getRatingId() {
            return ratingId;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Identity shortcut first; otherwise the other object must be a DeletionParameters
            // whose two ids match by Intrinsics.areEqual, which also treats two nulls as equal.
            if (this != other) {
                if (other instanceof DeletionParameters) {
                    DeletionParameters parameters = (DeletionParameters) other;
                    if (Intrinsics.areEqual(poolId, parameters.poolId) && Intrinsics.areEqual(ratingId, parameters.ratingId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String pool = poolId;
            // Combines the two id hashes as poolHash * 31 + ratingHash, using 0 for a null id.
            // Example: poolId "a" (97) and ratingId "b" (98) give 97 * 31 + 98 = 3105.
            int result = (pool != null ? pool.hashCode() : 0) * 31;
            String rating = ratingId;
            return result + (rating != null ? rating.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "DeletionParameters(poolId=" + poolId + ", ratingId=" + ratingId + ")";
        }
    }

    /**
     * Value holder for one update request, carrying the new rating alongside the two ids.
     */
    private static final class UpdateParameters {
        @NotNull
        private final String poolId;
        @NotNull
        private final String ratingId;
        private final int rating;

        public UpdateParameters(@NotNull String poolId, @NotNull String ratingId, int rating) {
            this.poolId = poolId;
            this.ratingId = ratingId;
            this.rating = rating;
        }

        @NotNull
        public final String getPoolId() {
            return poolId;
        }

        public final int getRating() {
            return rating;
        }

        @NotNull
        public final String getRatingId() {
            return ratingId;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof UpdateParameters) {
                    UpdateParameters parameters = (UpdateParameters) other;
                    // Equal only when both ids and the rating all match; the same ids with a
                    // different rating are unequal.
                    if (Intrinsics.areEqual(poolId, parameters.poolId) && Intrinsics.areEqual(ratingId, parameters.ratingId)
                            && rating == parameters.rating) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String pool = poolId;
            int result = (pool != null ? pool.hashCode() : 0) * 31;
            String id = ratingId;
            // Extends the two-id hash by one more step: (poolHash * 31 + idHash) * 31 + rating.
            // Example: "a", "b" and rating 4 give 3105 * 31 + 4 = 96259.
            return (result + (id != null ? id.hashCode() : 0)) * 31 + rating;
        }

        @Override
        @NotNull
        public String toString() {
            return "UpdateParameters(poolId=" + poolId + ", ratingId=" + ratingId + ", rating=" + rating + ")";
        }
    }

}
