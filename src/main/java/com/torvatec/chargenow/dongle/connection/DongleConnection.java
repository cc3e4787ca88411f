/*
 * Declares the dongle lifecycle (registering by barcode, disconnecting and refreshing) as Single
 * results. It also exposes the connection state, the charge reading and a polling ticker as
 * Flowable streams.
 */
package com.torvatec.chargenow.dongle.connection;

import com.torvatec.chargenow.business.utils.Option;

import com.ibm.icu.util.Calendar;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DongleConnection {
    @Nullable
    public abstract String getDongleSerialNumber();

    @NotNull
    public abstract Single<Unit> registerDongle(@NotNull String barcode);

    @NotNull
    public abstract Single<Unit> disconnectDongle();

    @Nullable
    public abstract Calendar getDisposable();

    @NotNull
    public abstract Flowable<Unit> getUpdateTicker();

    @NotNull
    public abstract Flowable<Option<Float>> getChargingPowerFlowable();

    /**
     * In DongleConnectionManager the network refresh runs only when the result is subscribed, so
     * callers need to subscribe to it.
     */
    @NotNull
    public abstract Single<Unit> updateConnectionState();

    @NotNull
    public abstract Flowable<ServiceStatus> getConnectionStateFlowable();
}
