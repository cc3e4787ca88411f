/*
 * Logs a failed dynamic-data load for one station at error level, together with the throwable. As
 * the error callback of the adapter's subscription, it keeps a failed fetch from reaching RxJava's
 * global error handler.
 */
package com.torvatec.chargenow.station.list.contract;

import android.util.Log;

import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.Consumer;

final class DynamicDataErrorLogger<T> implements Consumer<Throwable> {
    final PointOfInterest station;

    @Override
    public final void accept(Throwable throwable) {
        String message = "Could not receive dynamic data for " + this.station + '.';
        Log.e("DynamicDataErrorLogger", message, throwable);
    }

    DynamicDataErrorLogger(PointOfInterest station) {
        this.station = station;
    }
}
