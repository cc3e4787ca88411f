package com.torvatec.chargenow.config;

import j.a.a.a.b.AndroidSchedulers;
import j.a.a.b.Scheduler;
import j.a.a.k.Schedulers;

import kotlin.f0.d.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps no state; each method returns whatever scheduler its lookup yields.
 */
public final class SchedulerProviderImpl implements SchedulerProvider {
    @Override
    @NotNull
    public Scheduler getComputationScheduler() {
        Scheduler computation = Schedulers.a();
        Intrinsics.g(computation, "Schedulers.computation()");
        return computation;
    }

    @Override
    @NotNull
    public Scheduler getIoScheduler() {
        Scheduler io = Schedulers.b();
        Intrinsics.g(io, "Schedulers.io()");
        return io;
    }

    @Override
    @NotNull
    public Scheduler getMainThreadScheduler() {
        // Work scheduled here runs on the Android main thread, where views may be touched.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.g(mainThread, "AndroidSchedulers.mainThread()");
        return mainThread;
    }
}
