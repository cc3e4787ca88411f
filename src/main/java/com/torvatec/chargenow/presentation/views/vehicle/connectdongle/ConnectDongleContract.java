/*
 * Contract for the dongle connection screen: inputs for a scanned barcode, reset and stop, plus a
 * stream of states to render.
 */
package com.torvatec.chargenow.presentation.views.vehicle.connectdongle;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface ConnectDongleContract {

    void onBarcodeScanned(@NotNull String barcode);

    void reset();

    @NotNull
    Flowable<ConnectDongleState> states();

    void stop();
}
