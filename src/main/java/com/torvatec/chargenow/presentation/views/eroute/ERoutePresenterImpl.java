/*
 * Merges route updates, refresh requests and amenity-distance requests into one stream of
 * ERouteState. Routes from the editor become ShowERouteState for the first one this instance sees
 * and ShowERouteUpdateState afterwards. Each refresh resubscribes to the same route source and
 * emits StartNavigationState for its routes. View commands either push into two relays or call the
 * services directly, and amenity distances only trigger removeStop without adding states. Relay
 * input takes effect only while events() is subscribed, since PublishRelay keeps no value for
 * later subscribers.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.navigation.RouteEditor;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.Waypoint;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

public final class ERoutePresenterImpl implements ERoutePresenter {

    private final SchedulerProvider schedulerProvider;
    private final RouteEditor eRoutingService;
    private final MapService mapService;
    private final AnalyticsService analyticsService;

    private final com.jakewharton.rxrelay3.PublishRelay<Unit> refreshRelay;
    private final com.jakewharton.rxrelay3.PublishRelay<Integer> amenityDistanceRelay;

    private final Flowable<ERouteState.StartNavigationState> refreshStream;
    private final Flowable<ERouteState> amenityDistanceStream;
    private final Flowable<ERouteState> eRouteStream;

    private final List<Flowable<? extends ERouteState>> sources;

    /**
     * Shared by every subscription to eRouteStream and never reset, so only the first route this
     * presenter instance ever sees becomes ShowERouteState, even if events() is subscribed again.
     */
    private boolean firstRun = true;

    public ERoutePresenterImpl(@NotNull SchedulerProvider schedulerProvider,
                               @NotNull RouteEditor eRoutingService,
                               @NotNull MapService mapService,
                               @NotNull AnalyticsService analyticsService) {

        this.schedulerProvider = schedulerProvider;
        this.eRoutingService = eRoutingService;
        this.mapService = mapService;
        this.analyticsService = analyticsService;

        refreshRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        amenityDistanceRelay = com.jakewharton.rxrelay3.PublishRelay.create();

        // switchMap drops the subscription started by an earlier refresh when a new one arrives,
        // so at most one refresh-driven observeERoute subscription is live. LATEST keeps only the
        // newest pending refresh when downstream lags. Every route emitted after a refresh maps to
        // StartNavigationState, not just the first.
        refreshStream =
                refreshRelay.toFlowable(BackpressureStrategy.LATEST)
                        .switchMap(new Function<Unit, Publisher<? extends ERoute>>() {
                            @Override
                            public final Publisher<? extends ERoute> apply(Unit it) {
                                return eRoutingService.observeERoute();
                            }
                        })
                        .map(ERouteMapper.INSTANCE);

        // Subscribes to observeERoute on its own, whether or not refresh() is ever called.
        eRouteStream =
                eRoutingService.observeERoute().map(new Function<ERoute, ERouteState>() {
                    @Override
                    public final ERouteState apply(ERoute eRoute) {

                        ERouteState state;

                        // The first emitted route is shown, the following ones are updates.
                        if (firstRun) {
                            firstRun = false;
                            state = new ERouteState.ShowERouteState(eRoute);

                        } else {
                            state = new ERouteState.ShowERouteUpdateState(eRoute);
                        }
                        return state;
                    }
                });

        // Calls removeStop for each distance only for its effect and adds no states. flatMapSingle
        // can run several calls at once, so they may finish out of order. A failed call becomes
        // Unit, so one error does not end this stream or the merge.
        amenityDistanceStream =
                amenityDistanceRelay.toFlowable(BackpressureStrategy.LATEST)
                        .flatMapSingle(new Function<Integer, SingleSource<? extends Unit>>() {
                            @Override
                            public final SingleSource<? extends Unit> apply(Integer amenityDistance) {
                                return eRoutingService.removeStop(amenityDistance).onErrorReturn(IgnoreErrorConsumer.INSTANCE);
                            }
                        })
                        .flatMap(EmptyFlowableMapper.INSTANCE);

        // The list order does not fix the output order, because merge interleaves items as each
        // source emits them.
        sources = CollectionsKt.listOf(refreshStream, eRouteStream, amenityDistanceStream);
    }

    @Override
    @NotNull
    public Flowable<ERouteState> events() {
        // Each call builds a fresh merge, and each subscription to it opens its own upstream
        // subscriptions, including a new one to observeERoute. An error from any source ends the
        // merged stream.
        Flowable merge = Flowable.merge(this.sources);
        // States arrive on the main-thread scheduler, whatever thread the sources emit on.
        Flowable observeOn = merge.observeOn(this.schedulerProvider.getMainThreadScheduler());
        return observeOn;
    }

    @Override
    public void cancelRoute() {
        this.eRoutingService.reset();
    }

    @Override
    public void setAmenityDistance(int amenityDistance) {
        this.amenityDistanceRelay.accept(amenityDistance);
    }

    @Override
    public void refresh() {
        this.refreshRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void selectStop(@NotNull Waypoint stop) {
        // Tracked before the switch, so the click is logged for every stop type, including types
        // that match no case and do nothing.
        this.analyticsService.trackEvent(AnalyticsEvent.ClickOnWaypointListEvent.INSTANCE);
        switch (stop.getType()) {
            case GAS_STATION:
                this.mapService.showGasStation(stop.getFillingStationId());
                return;

            case POOL:
                // Pools also pass the stop's coordinates, while gas stations pass only the id.
                this.mapService.showPool(stop.getFillingStationId(), stop.getLatLng());
                return;
        }
    }

    /**
     * Used with onErrorReturn: the throwable is discarded and Unit returned, so the Single
     * succeeds instead of failing.
     */
    static final class IgnoreErrorConsumer<T, R> implements Function {

        public static final IgnoreErrorConsumer INSTANCE =
                new IgnoreErrorConsumer();

        @Override
        public Object apply(Object o) {
            ignoreError((Throwable) o);
            return Unit.INSTANCE;
        }

        public final void ignoreError(Throwable it) {
        }
    }

    /**
     * Turns each finished removeStop result into an empty Flowable, so the flatMap emits nothing
     * while its type still fits the merged stream.
     */
    static final class EmptyFlowableMapper<T, R> implements Function<Unit, Publisher<? extends ERouteState>> {

        public static final EmptyFlowableMapper INSTANCE =
                new EmptyFlowableMapper();

        @Override
        public final Publisher<? extends ERouteState> apply(Unit it) {
            return Flowable.empty();
        }
    }

    /**
     * Shared stateless instance that wraps each refresh-driven route in StartNavigationState.
     */
    static final class ERouteMapper<T, R> implements Function<ERoute, ERouteState.StartNavigationState> {

        public static final ERouteMapper INSTANCE =
                new ERouteMapper();

        @Override
        public final ERouteState.StartNavigationState apply(ERoute eRoute) {
            return new ERouteState.StartNavigationState(eRoute);
        }
    }

}
