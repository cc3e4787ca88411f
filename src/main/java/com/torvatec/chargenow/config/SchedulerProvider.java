/*
 * Supplies the RxJava schedulers for CPU-bound work, blocking I/O and the Android main thread, so
 * callers can be given other schedulers.
 */
package com.torvatec.chargenow.config;

import io.reactivex.rxjava3.core.Scheduler;

import org.jetbrains.annotations.NotNull;

public interface SchedulerProvider {
    @NotNull
    Scheduler getComputationScheduler();

    @NotNull
    Scheduler getIoScheduler();

    @NotNull
    Scheduler getMainThreadScheduler();
}
