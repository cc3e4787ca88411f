/*
 * Static setters that write ChargePointAdapter's public dependency fields one at a time: the
 * shared CompositeDisposable, the remote charging service, the scheduler provider, and a
 * UserService stored as chargingStatusRepository. The adapter reads the first three through its
 * getters when it binds a row or runs a request, so they must be assigned before any row is shown.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.remotecharging.RemoteChargingService;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.config.SchedulerProvider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ChargePointAdapterInjector {
    public static void setCompositeSubscription(ChargePointAdapter receiver, CompositeDisposable compositeDisposable) {
        receiver.compositeSubscription = compositeDisposable;
    }

    public static void setRemoteChargingService(ChargePointAdapter receiver, RemoteChargingService remoteChargingService) {
        receiver.remoteChargingService = remoteChargingService;
    }

    public static void setScheduleProvider(ChargePointAdapter receiver, SchedulerProvider schedulerProvider) {
        receiver.scheduleProvider = schedulerProvider;
    }

    public static void setChargingStatusRepository(ChargePointAdapter receiver, UserService userService) {
        receiver.chargingStatusRepository = userService;
    }
}
