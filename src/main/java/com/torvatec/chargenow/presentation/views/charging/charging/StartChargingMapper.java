/*
 * Maps a ChargingResult to a start state. A RemoteChargingError becomes StartChargingResultError
 * with its error type, and any other value, including null, becomes StartChargingSuccess because
 * instanceof is false. The mapper is stateless and shared through INSTANCE.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

import com.torvatec.chargenow.remotecharging.ChargingResult;

import io.reactivex.rxjava3.functions.Function;

final class StartChargingMapper implements Function<ChargingResult, ChargingState> {
    public static final StartChargingMapper INSTANCE = new StartChargingMapper();

    @Override
    public final ChargingState apply(ChargingResult t) {
        return t instanceof ChargingResult.RemoteChargingError
                ? new ChargingState.StartChargingResultError(((ChargingResult.RemoteChargingError) t).getErrorType())
                : ChargingState.StartChargingSuccess.INSTANCE;
    }
}
