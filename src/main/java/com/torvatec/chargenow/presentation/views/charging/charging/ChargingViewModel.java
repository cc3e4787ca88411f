/*
 * Start and stop calls push EVSE ids into relays. Each relay feeds a remote call whose
 * ChargingResult is mapped to a ChargingState, and getStateStream merges both pipelines onto the
 * main-thread scheduler. The relays keep no buffer, so getStateStream must be subscribed before
 * requests are made, or those requests are lost. extractEvseId parses scanned text and records an
 * analytics event for each call.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent.TrackQrScanEvent;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.config.TextParser;
import com.torvatec.chargenow.remotecharging.RemoteChargingService;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ChargingViewModel implements ChargingInteractor {

    private final SchedulerProvider schedulerProvider;
    private final RemoteChargingService remoteChargingService;
    private final AnalyticsService analyticsService;
    private final TextParser evseIdExtraction;

    /**
     * Entry point for start requests; an id accepted while nothing is subscribed reaches no one.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<String> startRequests;
    private final io.reactivex.rxjava3.core.Flowable<ChargingState> startResults;

    private final com.jakewharton.rxrelay3.PublishRelay<String> stopRequests;
    private final io.reactivex.rxjava3.core.Flowable<ChargingState> stopResults;

    private final List<io.reactivex.rxjava3.core.Flowable<? extends ChargingState>> sources;

    public ChargingViewModel(@NotNull SchedulerProvider schedulerProvider,
            @NotNull RemoteChargingService remoteChargingService,
            @NotNull AnalyticsService analyticsService,
            @NotNull TextParser evseIdExtraction) {
        this.schedulerProvider = schedulerProvider;
        this.remoteChargingService = remoteChargingService;
        this.analyticsService = analyticsService;
        this.evseIdExtraction = evseIdExtraction;

        startRequests = com.jakewharton.rxrelay3.PublishRelay.create();
        stopRequests = com.jakewharton.rxrelay3.PublishRelay.create();

        // LATEST keeps only the newest id when downstream lags. switchMapSingle drops the pending
        // result of an earlier request once a new id arrives, so two quick requests yield one
        // state.
        startResults = startRequests.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                .switchMapSingle(evseId -> remoteChargingService.getChargingSession(evseId))
                .map(StartChargingMapper.INSTANCE);

        // Same LATEST and switchMapSingle shape as the start pipeline, with results mapped through
        // StopChargingMapper into stop states.
        stopResults = stopRequests.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                .switchMapSingle(evseId -> remoteChargingService.startCharging(evseId))
                .map(StopChargingMapper.INSTANCE);

        // Built once in the constructor and shared by every getStateStream call.
        sources = kotlin.collections.CollectionsKt.listOf(new io.reactivex.rxjava3.core.Flowable[]{startResults, stopResults});
    }

    @Override
    @NotNull
    public io.reactivex.rxjava3.core.Flowable<ChargingState> getStateStream() {
        // Each subscriber subscribes to both pipelines on its own, so two subscribers make one
        // request run its remote call twice. The switch to the main thread happens after merging.
        return io.reactivex.rxjava3.core.Flowable.merge(sources)
                .observeOn(schedulerProvider.getMainThreadScheduler());
    }

    @Override
    public void startCharging(@NotNull String evseId) {
        // Only the else branch forwards the id; when the service check returns true, the call has
        // no effect.
        if (remoteChargingService.isChargingStopped(evseId)) {
            String message = "Start charging request already active for " + evseId + ".";

        } else {
            String message = "Starting charging request for " + evseId + ".";
            startRequests.accept(evseId);
        }
    }

    @Override
    public void stopCharging(@NotNull String evseId) {
        // Same guard for stop; only the else branch reaches the stop relay.
        if (remoteChargingService.isChargingStopped(evseId)) {
            String message = "Stop charging request already active for " + evseId + ".";

        } else {
            String message = "Stopping charging request for " + evseId + ".";
            stopRequests.accept(evseId);
        }
    }

    @Override
    public boolean isChargingActive(@NotNull String evseId) {
        return remoteChargingService.isChargingAllowed(evseId);
    }

    @Override
    @NotNull
    public String extractEvseId(@NotNull String rawText) {
        // Parses first, then logs the raw text and the parsed id together as one event before
        // returning the id, so repeated scans of the same text each record an event.
        String evseId = evseIdExtraction.parse(rawText);
        analyticsService.trackEvent(
                new TrackQrScanEvent(
                        rawText,
                        evseId
                )
        );
        return evseId;
    }
}
