/*
 * Turns each dongle service status into a ShowDongleConnectionState so that connection changes can
 * be merged with the other vehicle screen states. The presenter applies the shared INSTANCE
 * through map on the dongle's connection-state stream, so this runs once for every status the
 * stream emits.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.dongle.connection.ServiceStatus;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.ShowDongleConnectionState;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ConnectionStateMapper<T, R> implements Function<ServiceStatus, ShowDongleConnectionState> {
    public static final ConnectionStateMapper INSTANCE = new ConnectionStateMapper();

    ConnectionStateMapper() {
    }

    public final ShowDongleConnectionState apply(ServiceStatus it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new ShowDongleConnectionState(it);
    }
}
