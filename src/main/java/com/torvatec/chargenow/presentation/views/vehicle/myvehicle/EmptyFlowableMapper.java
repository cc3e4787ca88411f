/*
 * Maps every update tick to an empty Flowable. Through switchMap the ticks then yield no screen
 * states, and only the ticker's error or completion reaches the merged state stream.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

import org.reactivestreams.Publisher;

final class EmptyFlowableMapper<T, R> implements Function<Unit, Publisher<? extends MyVehicleState>> {
    public static final EmptyFlowableMapper INSTANCE = new EmptyFlowableMapper();

    EmptyFlowableMapper() {
    }

    public final Publisher<? extends MyVehicleState> apply(Unit it) {
        return Flowable.empty();
    }
}
