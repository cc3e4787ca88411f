/*
 * Feeds a station list screen. Stations in the current map viewport become list states. An item
 * click is recorded in analytics and then passed to the map service as the new selection. Details
 * of one station are fetched on the IO scheduler, and results are delivered on the main thread
 * scheduler.
 */
package com.torvatec.chargenow.station.list.contract;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of {@link StationListContract}.
 */
public final class DefaultStationListViewModel implements StationListContract {

    private final MapService mapService;
    private final StationsSource fillingStationService;
    private final SchedulerProvider schedulerProvider;
    private final AnalyticsService analyticsService;

    private final List<Flowable<? extends StationListState>> sourceStreams;
    private final Flowable<StationListState> stateStream;

    public DefaultStationListViewModel(@NotNull MapService mapService, @NotNull StationsSource fillingStationService, @NotNull SchedulerProvider schedulerProvider, @NotNull AnalyticsService analyticsService) {
        this.mapService = mapService;
        this.fillingStationService = fillingStationService;
        this.schedulerProvider = schedulerProvider;
        this.analyticsService = analyticsService;
        // An empty viewport list becomes Empty and any other list becomes Loaded. An upstream
        // error becomes Empty, after which this stream ends.
        this.stateStream = mapService.getStationsInViewport().map(StationsToState.INSTANCE).onErrorReturn(ErrorToEmptyState.INSTANCE);
        // This list holds a single stream, so merging it in observeState yields the same emissions
        // as the state stream alone.
        this.sourceStreams = CollectionsKt.listOf(this.stateStream);
    }

    @Override
    @NotNull
    public Flowable<StationListState> observeState() {
        // Each call builds a new merged Flowable, and each subscriber gets its own subscription to
        // the viewport stream through the merge.
        Flowable<StationListState> obs = Flowable.merge(this.sourceStreams).observeOn(this.schedulerProvider.getMainThreadScheduler());
        return obs;
    }

    @Override
    public void onStationItemClicked(@NotNull PointOfInterest station, @Nullable ConnectorInformation connectorInformation) {
        // The event is tracked before the selection changes, for both whole-row clicks and
        // connector clicks from the adapter.
        this.analyticsService.trackEvent(AnalyticsEvent.ClickOnListViewEvent.INSTANCE);
        this.mapService.setStation(station, connectorInformation);
    }

    @Override
    @NotNull
    public Single<Option<PointOfInterest>> loadStationDetails(@NotNull PointOfInterest station) {
        // subscribeOn runs the fetch on the IO scheduler, and observeOn moves the result to the
        // main thread, where the adapter updates its rows.
        Single<Option<PointOfInterest>> single = this.fillingStationService.fetchDynamicStation(station).subscribeOn(this.schedulerProvider.getIoScheduler()).observeOn(this.schedulerProvider.getMainThreadScheduler());
        return single;
    }
}
