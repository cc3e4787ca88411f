/*
 * Returns RxJava's shared computation and I/O schedulers and the Android main-thread scheduler.
 * Every call hands back these library-wide schedulers, so all users share the same thread pools.
 */
package com.torvatec.chargenow.config;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SchedulerProviderImpl implements SchedulerProvider {
    @Override
    @NotNull
    public Scheduler getComputationScheduler() {
        // The computation pool is sized to the CPU count and suits non-blocking work.
        Scheduler computation = Schedulers.computation();
        Intrinsics.checkNotNullExpressionValue(computation, "Schedulers.computation()");
        return computation;
    }

    @Override
    @NotNull
    public Scheduler getIoScheduler() {
        // The I/O pool grows as needed, so blocking calls here do not starve computation threads.
        Scheduler io = Schedulers.io();
        Intrinsics.checkNotNullExpressionValue(io, "Schedulers.io()");
        return io;
    }

    @Override
    @NotNull
    public Scheduler getMainThreadScheduler() {
        // Work scheduled here runs on the Android main looper, where UI updates must happen.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkNotNullExpressionValue(mainThread, "AndroidSchedulers.mainThread()");
        return mainThread;
    }
}
