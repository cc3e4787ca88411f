/*
 * Wraps the active-request flag in a ChargingRequestsState, one state per flag value received, so
 * the screen can show whether a charging request is in progress.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ChargingRequestsStateMapper<T, R> implements Function<Boolean, ChargePointSelectionState.ChargingRequestsState> {

    public static final ChargingRequestsStateMapper INSTANCE = new ChargingRequestsStateMapper();

    @Override
    public final ChargePointSelectionState.ChargingRequestsState apply(Boolean active) {
        // A null flag fails here before unboxing.
        Intrinsics.checkNotNullExpressionValue(active, "it");
        boolean booleanValue = active;
        return new ChargePointSelectionState.ChargingRequestsState(booleanValue);
    }
}
