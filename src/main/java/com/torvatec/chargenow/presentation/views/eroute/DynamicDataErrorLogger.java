/*
 * Error consumer for one waypoint's dynamic pool data request. It logs the failure at error level
 * with the stop's filling station id and the throwable, and changes nothing else, so the row keeps
 * its current icon.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import android.util.Log;

import com.torvatec.chargenow.data.searchitems.Waypoint;

import io.reactivex.rxjava3.functions.Consumer;

final class DynamicDataErrorLogger implements Consumer<Throwable> {
    final Waypoint stop;

    @Override
    public final void accept(Throwable error) {
        String message = "Could not receive dynamic data for " + stop.getFillingStationId() + ".";
        Log.e("DynamicDataErrorLogger", message, error);
    }

    DynamicDataErrorLogger(Waypoint stop) {
        this.stop = stop;
    }
}
