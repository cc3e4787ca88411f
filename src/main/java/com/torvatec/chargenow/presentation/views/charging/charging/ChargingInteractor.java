/*
 * Contract the charging screen uses to ask for start or stop on an EVSE id, query its status, turn
 * raw scanned text into an id, and observe ChargingState results.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface ChargingInteractor {

    void startCharging(@NotNull String evseId);

    void stopCharging(@NotNull String evseId);

    boolean isChargingActive(@NotNull String evseId);

    @NotNull
    String extractEvseId(@NotNull String rawText);

    @NotNull
    Flowable<? extends ChargingState> getStateStream();
}
