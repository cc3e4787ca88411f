/*
 * Maps a ChargingResult to a stop state. A RemoteChargingError becomes StopChargingResultError
 * with its error type, and any other value, including null, becomes StopChargingSuccess. The
 * mapper is stateless and shared through INSTANCE.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

import com.torvatec.chargenow.remotecharging.ChargingResult;

import io.reactivex.rxjava3.functions.Function;

final class StopChargingMapper implements Function<ChargingResult, ChargingState> {
    public static final StopChargingMapper INSTANCE = new StopChargingMapper();

    @Override
    public final ChargingState apply(ChargingResult t) {
        return t instanceof ChargingResult.RemoteChargingError
                ? new ChargingState.StopChargingResultError(((ChargingResult.RemoteChargingError) t).getErrorType())
                : ChargingState.StopChargingSuccess.INSTANCE;
    }
}
