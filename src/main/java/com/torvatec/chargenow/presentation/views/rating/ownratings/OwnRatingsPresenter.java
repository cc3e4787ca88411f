/*
 * Drives the screen that lists the user's own pool ratings, using relays and the reactive chains
 * built in the constructor. loadRatings pushes a signal that fetches the user's ratings, then
 * fetches pool data for their pool ids. Each rating is paired with its pool, and the result is
 * split into current and past ratings. deleteRating pushes a rating that is deleted through the
 * rating service, and each item the delete call emits becomes an Idle state. Failures go into
 * separate relays and come back as error states, so they do not end a chain, and getStates merges
 * the four state streams on the main-thread scheduler.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.format.PoiAddressKt;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.poolrating.PoolRating;
import com.torvatec.chargenow.poolrating.PoolRatingService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

public final class OwnRatingsPresenter implements OwnRatingsView {

    private final PoolRatingService ratingService;
    private final StationsSource fillingStationService;
    private final AnalyticsService analyticsService;
    private final SchedulerProvider schedulerProvider;
    /**
     * Ratings the user asked to delete; each one starts one delete call in saveResults.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<OwnRating> ownRatingSubject;
    /**
     * Each Unit pushed here starts a fresh fetch of the user's ratings and their pools.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Unit> reloadSubject;
    /**
     * Collects failures from both the ratings fetch and the pool data fetch; errorState turns each
     * into ErrorOccurred.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Throwable> loadErrorSubject;
    /**
     * Receives a DeleteRatingError state for each failed delete; failureState passes these on
     * unchanged.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<OwnRatingsState> ratingFailureSubject;
    private final Flowable<Unit> saveResults;
    private final Flowable<List<PoolRating>> poolRatings;
    private final Flowable<OwnRatingsState.RatingsLoaded> ownRatings;
    private final Flowable<OwnRatingsState.Idle> savedState;
    private final Flowable<OwnRatingsState.ErrorOccurred> errorState;
    private final Flowable<OwnRatingsState> failureState;
    /**
     * The four state streams that getStates merges; their order in this list does not order their
     * emissions.
     */
    private final List<Flowable<? extends OwnRatingsState>> sources;

    public OwnRatingsPresenter(
            @NotNull PoolRatingService ratingService,
            @NotNull StationsSource fillingStationService,
            @NotNull AnalyticsService analyticsService,
            @NotNull SchedulerProvider schedulerProvider) {
        Intrinsics.checkNotNullParameter(ratingService, "ratingService");
        Intrinsics.checkNotNullParameter(fillingStationService, "fillingStationService");
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");

        this.ratingService = ratingService;
        this.fillingStationService = fillingStationService;
        this.analyticsService = analyticsService;
        this.schedulerProvider = schedulerProvider;
        // The relays must exist before the chains below call toFlowable on them.
        this.ownRatingSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        this.reloadSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        this.loadErrorSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        this.ratingFailureSubject = com.jakewharton.rxrelay3.PublishRelay.create();

        // Deletes one rating by its pool id and rating id. On failure it sends the error to
        // ratingFailureSubject as DeleteRatingError, and the inner stream completes empty, so one
        // failed delete does not end saveResults or the merged states.
        Function<OwnRating, Publisher<? extends Unit>> mapper = new Function<OwnRating, Publisher<? extends
                Unit>>() {
            @Override
            public final Publisher<? extends Unit> apply(final OwnRating ownRating) {

                return getRatingService(OwnRatingsPresenter.this).deleteRating(
                        ownRating.getPoolRating().getPoolId(),
                        ownRating.getPoolRating().getRatingId())
                        .toFlowable()
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable it) {
                                getRatingFailureSubject(OwnRatingsPresenter.this).accept(
                                        new OwnRatingsState.DeleteRatingError(it));
                            }
                        }).onErrorResumeWith(Flowable.empty());
            }
        };

        // flatMap lets several deletes run at once, so their results can arrive in a different
        // order from the requests; LATEST keeps only the newest pending rating if downstream
        // demand runs out.
        this.saveResults = this.ownRatingSubject.toFlowable(BackpressureStrategy.LATEST).flatMap(mapper);

        // Fetches all of the user's ratings for one reload. On failure the error goes to
        // loadErrorSubject and this reload yields nothing, while poolRatings stays alive for the
        // next reload.
        Function<Unit, Publisher<? extends List<PoolRating>>> mapper1 =
                new Function<Unit, Publisher<? extends List<PoolRating>>>() {
                    @Override
                    public final Publisher<? extends List<PoolRating>> apply(Unit it) {

                        return getRatingService(OwnRatingsPresenter.this).getPoolRatings().toFlowable().doOnError(new
                                Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable it) {
                                        getLoadErrorSubject(OwnRatingsPresenter.this).accept(it);
                                    }
                                }).onErrorResumeWith(Flowable.empty());
                    }
                };

        this.poolRatings = this.reloadSubject.toFlowable(BackpressureStrategy.LATEST).flatMap(mapper1);

        Function<List<PoolRating>, Publisher<? extends List<OwnRating>>> mapper2 =
                new Function<List<PoolRating>, Publisher<? extends List<OwnRating>>>() {

                    public final Publisher<? extends List<OwnRating>> apply(final List<PoolRating>
                                                                                    poolRatings) {
                        Intrinsics.checkNotNullExpressionValue(poolRatings, "poolRatings");
                        Iterable ratings = poolRatings;
                        // Sizes the list to the ratings count, since each rating adds exactly one
                        // id.
                        Collection poolIdList = new ArrayList(CollectionsKt.collectionSizeOrDefault(ratings, 10));
                        Iterator ratingIterator = ratings.iterator();

                        // Collects pool ids in rating order and keeps duplicates; for example,
                        // ratings for pools A, B and A give [A, B, A].
                        while (ratingIterator.hasNext()) {
                            PoolRating rating = ((PoolRating) ratingIterator.next());
                            poolIdList.add(rating.getPoolId());
                        }

                        List<String> poolIds = (List) poolIdList;
                        // Fetches pool data for those ids. On failure the error goes to
                        // loadErrorSubject and nothing is emitted for this batch, so no
                        // RatingsLoaded state follows.
                        return StationsSource.StationsSourceDefaults.fetchDynamicPoolDataByIds$default(getFillingStationService(OwnRatingsPresenter.this), poolIds,
                                false, 2, null).toFlowable().doOnError(
                                new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable it) {
                                        getLoadErrorSubject(OwnRatingsPresenter.this).accept(it);
                                    }
                                }).onErrorResumeWith(Flowable.empty()).map(
                                new Function<List<PointOfInterest.Pool>, List<OwnRating>>() {
                                    @Override
                                    public final List<OwnRating> apply(List<PointOfInterest.Pool> pools) {

                                        // Pairs the fetched pools with the ratings list this call
                                        // received, which is held by the enclosing apply.
                                        return combineWithPools(OwnRatingsPresenter.this,
                                                pools,
                                                poolRatings);
                                    }
                                });
                    }
                };
        // Each successful load becomes one RatingsLoaded state, with current and past ratings
        // split by SplitRatingsMapper.
        this.ownRatings = this.poolRatings.flatMap(mapper2).map(SplitRatingsMapper.INSTANCE);
        // Each item from a delete call becomes the shared Idle state.
        this.savedState = this.saveResults.map(ReloadStateMapper.INSTANCE);
        this.errorState = this.loadErrorSubject.toFlowable(BackpressureStrategy.LATEST).map(ErrorStateMapper
                .INSTANCE);
        this.failureState = this.ratingFailureSubject.toFlowable(BackpressureStrategy.LATEST).map
                (OwnRatingPassThrough.INSTANCE);
        this.sources = CollectionsKt.listOf(this.ownRatings, this.savedState, this.errorState, this.failureState);
    }

    /**
     * Forwards to the private buildOwnRatings so that the anonymous mapper above can call it; the
     * static getters below likewise hand out private fields to those mappers.
     */
    public static final List combineWithPools(OwnRatingsPresenter presenter,
                                              List pools,
                                              List poolRatings) {
        return presenter.buildOwnRatings(pools, poolRatings);
    }

    public static final com.jakewharton.rxrelay3.PublishRelay getRatingFailureSubject(OwnRatingsPresenter presenter) {
        return presenter.ratingFailureSubject;
    }

    public static final com.jakewharton.rxrelay3.PublishRelay getLoadErrorSubject(OwnRatingsPresenter presenter) {
        return presenter.loadErrorSubject;
    }

    public static final StationsSource getFillingStationService(OwnRatingsPresenter presenter) {
        return presenter.fillingStationService;
    }

    public static final PoolRatingService getRatingService(OwnRatingsPresenter presenter) {
        return presenter.ratingService;
    }

    // Pairs each rating with its pool; ratings whose pool is no longer known are marked as past ratings.
    private final List<OwnRating> buildOwnRatings(List<PointOfInterest.Pool> pools, List<PoolRating> poolRatings) {
        // The output keeps the order and count of poolRatings; pools only supplies names and
        // addresses.
        Iterable ratings = poolRatings;
        Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(ratings, 10));
        Iterator ratingIterator = ratings.iterator();

        while (ratingIterator.hasNext()) {
            final PoolRating rating = (PoolRating) ratingIterator.next();

            // Linear search for the first pool whose id equals the rating's pool id, so n ratings
            // against m pools cost up to n*m comparisons; if two pools share an id, the first one
            // wins.
            Iterator poolIterator = ((Iterable<? extends PointOfInterest.Pool>) pools).iterator();
            Object below = null;
            while (poolIterator.hasNext()) {
                Object prev = poolIterator.next();
                if (Intrinsics.areEqual(((PointOfInterest.Pool) prev).getId(), rating.getPoolId())) {
                    below = prev;
                    break;
                }
            }

            PointOfInterest.Pool pool = (PointOfInterest.Pool) below;
            Object ownRating;
            // Matched case: name and single-line address come from the pool, and the past flag is
            // false.
            if (pool != null) {
                ownRating = new OwnRating(PoiAddressKt.name(pool),
                        PoiAddressKt.addressSingleLine(pool), rating, false);
            } else {
                // Unmatched case: the pool id is used as the name, a localized address-unavailable
                // string as the address, and the past flag is true.
                ownRating = new OwnRating(rating.getPoolId(), ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.pool_rating_past_reviews_address_unavailable, null, 2, null), rating, true);
            }

            result.add(ownRating);
        }

        return (List) result;
    }

    @Override
    @NotNull
    public Flowable<OwnRatingsState> getStates() {
        // Each call builds a new merged chain; with two subscribers, a single loadRatings or
        // deleteRating runs its service call twice. observeOn delivers every state on the
        // main-thread scheduler, whatever thread the service calls finish on.
        Flowable states = Flowable.merge(this.sources).observeOn(this.schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(states, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return states;
    }

    @Override
    public void trackMyRatingsOpened() {
        this.analyticsService.trackEvent(AnalyticsEvent.ClickOnMyRatingsEvent.INSTANCE);
    }

    @Override
    public void deleteRating(@NotNull OwnRating ownRating) {
        Intrinsics.checkNotNullParameter(ownRating, "ownRating");
        // The event is recorded before the delete is requested, so it also counts deletes that
        // later fail.
        this.analyticsService.trackEvent(AnalyticsEvent.DeleteRatingEvent.INSTANCE);
        this.ownRatingSubject.accept(ownRating);
    }

    @Override
    public void loadRatings() {
        // Has effect only while getStates has a subscriber, since the relay drops values when
        // nobody subscribes.
        this.reloadSubject.accept(Unit.INSTANCE);
    }
}
