/*
 * Turns barcode scans, reset requests and dongle service events into one main-thread stream of
 * ConnectDongleState. A scanned barcode starts a dongle registration: its items become
 * ShowPairingSuccess, and a failure is routed through an internal relay to ShowPairing. reset()
 * refreshes the connection state: its items become ShowInactive, and failures become ShowRetry.
 * Connection status changes and update ticks from the service are mapped directly. Relays do not
 * replay, so inputs sent before states() is subscribed are lost.
 */
package com.torvatec.chargenow.presentation.views.vehicle.connectdongle;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.dongle.connection.ServiceStatus;

import com.jakewharton.rxrelay3.PublishRelay;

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

public final class ConnectDongleViewModel implements ConnectDongleContract {
    private final PublishRelay<String> barcodeRelay;
    private final Flowable<ConnectDongleState.ShowConnectionState> connectionStateFlow;
    private final Flowable<ConnectDongleState.ShowDisconnected> disconnectedFlow;
    private final DongleConnection dongleService;
    /**
     * Fed only by a failed reset refresh and read by fallbackFlow.
     */
    private final PublishRelay<Unit> fallbackRelay;
    private final Flowable<ConnectDongleState.ShowRetry> fallbackFlow;
    private final Flowable<ConnectDongleState> resetFlow;
    private final PublishRelay<Unit> resetRelay;
    private final Flowable<ConnectDongleState> pairingFlow;
    private final Flowable<ConnectDongleState.ShowPairing> retryFlow;
    /**
     * Fed only by a failed dongle registration and read by retryFlow.
     */
    private final PublishRelay<Unit> retryRelay;
    private final SchedulerProvider scheduler;
    private final List<Flowable<? extends ConnectDongleState>> sources;


    public ConnectDongleViewModel(@NotNull DongleConnection dongleService, @NotNull SchedulerProvider scheduler) {
        Intrinsics.checkNotNullParameter(dongleService, "dongleService");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        this.dongleService = dongleService;
        this.scheduler = scheduler;
        this.barcodeRelay = PublishRelay.create();
        this.retryRelay = PublishRelay.create();
        this.resetRelay = PublishRelay.create();
        this.fallbackRelay = PublishRelay.create();
        // With ERROR backpressure, if the merged stream cannot keep up with a relay, it fails with
        // MissingBackpressureException instead of buffering.
        BackpressureStrategy errorStrategy = BackpressureStrategy.ERROR;
        // switchMap cancels a registration that is still running when a new barcode arrives, so
        // only the latest scan can lead to ShowPairingSuccess.
        this.pairingFlow = this.barcodeRelay.toFlowable(errorStrategy).switchMap(new Function<String, Publisher<? extends Unit>>() {

            @Override
            public final Publisher<? extends Unit> apply(String barcode) {
                Intrinsics.checkNotNullExpressionValue(barcode, "it");
                // Swallowing the error with an empty Flowable keeps pairingFlow and the merged
                // stream alive for later scans. Without it, one failed registration would
                // terminate states().
                return ConnectDongleViewModel.this.dongleService.registerDongle(barcode).<Unit>toFlowable().doOnError(new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable error) {
                        // This runs before the error is swallowed, so ShowPairing is emitted
                        // through retryFlow while this registration path ends quietly.
                        ConnectDongleViewModel.this.retryRelay.accept(Unit.INSTANCE);
                    }
                }).onErrorResumeWith(Flowable.empty());
            }
        }).map(unit -> ConnectDongleState.ShowPairingSuccess.instance);
        this.retryFlow = this.retryRelay.toFlowable(errorStrategy).map(unit -> ConnectDongleState.ShowPairing.instance);
        // This follows the pairing pattern: a new reset cancels a running refresh, and errors are
        // swallowed after signalling fallbackRelay so that later resets keep working.
        this.resetFlow = this.resetRelay.toFlowable(errorStrategy).switchMap(new Function<Unit, Publisher<? extends Unit>>() {

            @Override
            public final Publisher<? extends Unit> apply(Unit it) {
                return ConnectDongleViewModel.this.dongleService.updateConnectionState().<Unit>toFlowable().doOnError(new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable error) {
                        ConnectDongleViewModel.this.fallbackRelay.accept(Unit.INSTANCE);
                    }
                }).onErrorResumeWith(Flowable.empty());
            }
        }).map(unit -> ConnectDongleState.ShowInactive.instance);
        this.fallbackFlow = this.fallbackRelay.toFlowable(errorStrategy).map(unit -> ConnectDongleState.ShowRetry.instance);
        this.connectionStateFlow = this.dongleService.getConnectionStateFlowable().map(new Function<ServiceStatus, ConnectDongleState.ShowConnectionState>() {

            @Override
            @NotNull
            public final ConnectDongleState.ShowConnectionState apply(ServiceStatus it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The serial and the Calendar from getDisposable() are read as each status
                // arrives, not at subscription, so each state shows their values at that moment.
                return new ConnectDongleState.ShowConnectionState(it, ConnectDongleViewModel.this.dongleService.getDongleSerialNumber(), ConnectDongleViewModel.this.dongleService.getDisposable());
            }
        });
        this.disconnectedFlow = this.dongleService.getUpdateTicker().map(unit -> ConnectDongleState.ShowDisconnected.instance);
        // Both internal relay flows must be in this list; otherwise failures would produce no
        // visible state.
        this.sources = CollectionsKt.listOf(this.pairingFlow, this.retryFlow, this.resetFlow, this.fallbackFlow, this.connectionStateFlow, this.disconnectedFlow);
    }

    @Override
    @NotNull
    public Flowable<ConnectDongleState> states() {
        // Each call creates a fresh subscription to every source, including new subscriptions to
        // the service flowables.
        Flowable<ConnectDongleState> merged = Flowable.merge(this.sources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(merged, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return merged;
    }

    @Override
    public void stop() {
        // Only asks the service to disconnect; any subscription to states() stays active.
        this.dongleService.disconnectDongle();
    }

    @Override
    public void onBarcodeScanned(@NotNull String barcode) {
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        // Emits only to current subscribers of states(); if there are none, the scan is dropped.
        this.barcodeRelay.accept(barcode);
    }

    @Override
    public void reset() {
        this.resetRelay.accept(Unit.INSTANCE);
    }
}
