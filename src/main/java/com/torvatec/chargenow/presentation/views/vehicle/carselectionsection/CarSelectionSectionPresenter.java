/*
 * Builds one stream of CarSelectionState for the car selection section by merging three sources: a
 * relay fed by dismiss(), the dongle connection status, and the dongle update ticker. The relay
 * path samples the latest selected car, so each dismiss() call yields a ShowUserCar. Status
 * changes yield ShowDongleConnectionState, and ticks yield Dismiss. All merged states are
 * delivered on the main thread scheduler.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection;

import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CarSelectionSectionPresenter implements CarSelectionSectionContract {
    /**
     * Carries dismiss() signals. Being a PublishRelay, it loses any signal sent while nothing
     * subscribes to states().
     */
    private final PublishRelay<Unit> actionRelay;
    private final Flowable<CarSelectionState.ShowDongleConnectionState> dongleFlow;
    private final Flowable<CarSelectionState.Dismiss> noDongleFlow;
    private final SchedulerProvider scheduler;
    private final List<Flowable<? extends CarSelectionState>> sources;
    private final Flowable<CarSelectionState.ShowUserCar> userCarFlow;

    public CarSelectionSectionPresenter(@NotNull SelectedCarStore userCarService, @NotNull DongleConnection dongleService, @NotNull SchedulerProvider scheduler) {
        Intrinsics.checkNotNullParameter(userCarService, "userCarService");
        Intrinsics.checkNotNullParameter(dongleService, "dongleService");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        this.scheduler = scheduler;
        PublishRelay<Unit> relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create()");
        this.actionRelay = relay;
        // withLatestFrom emits only on a relay signal, and only after the selected car flowable
        // has produced a value; earlier signals are dropped. ERROR backpressure means a downstream
        // that cannot keep up receives a MissingBackpressureException.
        this.userCarFlow = this.actionRelay.toFlowable(BackpressureStrategy.ERROR).withLatestFrom(userCarService.getSelectedCarFlowable(),  (unit, userCar) -> {
            Intrinsics.checkNotNullExpressionValue(userCar, "userCar");
            // The selected car is turned into a nullable value through
            // OptionalExtensions.toNullable, so ShowUserCar may carry null.
            return new CarSelectionState.ShowUserCar(OptionalExtensions.toNullable(userCar));
        });
        this.dongleFlow = dongleService.getConnectionStateFlowable().map( (connectionState) -> {
            Intrinsics.checkNotNullExpressionValue(connectionState, "it");
            return new CarSelectionState.ShowDongleConnectionState(connectionState);
        });
        this.noDongleFlow = dongleService.getUpdateTicker().map(unit -> CarSelectionState.Dismiss.instance);
        // Order in this list does not set emission order; merge interleaves items as each source
        // produces them.
        this.sources = CollectionsKt.listOf(new Flowable[]{this.userCarFlow, this.dongleFlow, this.noDongleFlow});
    }

    @Override
    @NotNull
    public Flowable<CarSelectionState> states() {
        // Each call builds a new merged subscription to all three sources.
        Flowable<CarSelectionState> merged = Flowable.merge(this.sources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(merged, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return merged;
    }

    @Override
    public void dismiss() {
        this.actionRelay.accept(Unit.INSTANCE);
    }
}
